/*
 * Supplies the view holder for loading-placeholder list rows and, like the empty-state factory,
 * wraps the row view in the shared event holder and nothing else.
 */
package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.common.content.base.LoadingItem
import com.talnemex.difflist.DiffListViewHolder
import ui.list.EventViewHolder

internal object LoadingHolderFactory : (Unit, View) -> DiffListViewHolder<LoadingItem> {
    override fun invoke(unit: Unit, view: View): DiffListViewHolder<LoadingItem> {
        return EventViewHolder(view)
    }
}
