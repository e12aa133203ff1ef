/*
 * Maps a loading placeholder item to a new EventViewHolder on the given view; the Unit argument is
 * ignored.
 */
package com.talnemex.smartphone.screens

import android.view.View

import com.talnemex.common.content.base.LoadingItem
import com.talnemex.difflist.DiffListViewHolder

import ui.list.EventViewHolder

object LoadingItemCreator : (Unit, View) -> DiffListViewHolder<LoadingItem> {
    override fun invoke(register: Unit, it: View): DiffListViewHolder<LoadingItem> =
        EventViewHolder(it)
}
