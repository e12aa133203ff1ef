/*
 * Builds the DownloadsSelectionViewHolder for header rows of the downloads list and wraps the
 * click callback in a DownloadsHeaderClickListener.
 */
package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.difflist.DiffListViewHolder
import downloads.ui.DownloadsSelectionViewHolder
import header.HeaderItem

internal class DownloadsHeaderHolderFactory(
    private val onHeaderClick: (HeaderItem<*>) -> Unit
) : (Unit, View) -> DiffListViewHolder<HeaderItem<*>> {
    /**
     * The Unit register argument is unused, and each call creates a new holder and listener.
     */
    override operator fun invoke(register: Unit, view: View) =
        DownloadsSelectionViewHolder(view, DownloadsHeaderClickListener(onHeaderClick))
}
