/*
 * Supplies the view holder for empty-state list rows by wrapping the row view in the shared event
 * holder, with no other arguments.
 */
package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.common.content.base.EmptyItem
import com.talnemex.difflist.DiffListViewHolder
import ui.list.EventViewHolder

internal object EmptyHolderFactory : (Unit, View) -> DiffListViewHolder<EmptyItem> {
    override fun invoke(unit: Unit, view: View): DiffListViewHolder<EmptyItem> {
        return EventViewHolder(view)
    }
}
