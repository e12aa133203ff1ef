/*
 * Builds a plain EventViewHolder for loading rows, which is the same result as LoadingItemFactory
 * but under a separate object.
 */
package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.common.content.base.LoadingItem
import com.talnemex.difflist.DiffListViewHolder
import ui.list.EventViewHolder

object LoadingItemFactoryTwo : (Unit, View) -> DiffListViewHolder<LoadingItem> {
    override fun invoke(register: Unit, view: View) = EventViewHolder<LoadingItem>(view)
}
