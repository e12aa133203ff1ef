/*
 * Maps an Identifiable to its id, for use as a per-item key.
 */
package com.talnemex.smartphone.screens.personal.subscriptions

import com.talnemex.difflist.Identifiable

object ScreenItemIdKey : Function1<Identifiable, Any?> {
    override fun invoke(item: Identifiable): Any? {
        return item.id
    }

}
