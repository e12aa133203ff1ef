/*
 * Creates an EventViewHolder typed to EmptyItem for the empty-state row; the Unit register
 * argument is ignored, and each call makes a new holder.
 */
package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.common.content.base.EmptyItem
import com.talnemex.difflist.DiffListViewHolder
import ui.list.EventViewHolder

internal object DownloadsEmptyHolderFactory : (Unit, View) -> DiffListViewHolder<EmptyItem> {
    override operator fun invoke(register: Unit, view: View) = EventViewHolder<EmptyItem>(view)
}
