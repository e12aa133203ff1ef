/*
 * Produces the holder for loading rows: a plain EventViewHolder over the given view, with no
 * router or click handling.
 */
package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.common.content.base.LoadingItem
import com.talnemex.difflist.DiffListViewHolder
import ui.list.EventViewHolder

object LoadingItemFactory : (Unit, View) -> DiffListViewHolder<LoadingItem> {
    override fun invoke(register: Unit, view: View) = EventViewHolder<LoadingItem>(view)
}
