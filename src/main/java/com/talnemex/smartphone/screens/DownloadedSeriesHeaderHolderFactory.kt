/*
 * Builds the DownloadsSelectionViewHolder for header rows and wraps the given click callback in a
 * DownloadedSeriesHeaderClickListener.
 */
package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.difflist.DiffListViewHolder
import downloads.ui.DownloadsSelectionViewHolder
import header.HeaderItem

internal class DownloadedSeriesHeaderHolderFactory(
    private val onHeaderClick: (HeaderItem<*>) -> Unit
) : (Unit, View) -> DiffListViewHolder<HeaderItem<*>> {
    /**
     * The Unit register argument is ignored, and each call creates a new holder and a new
     * listener.
     */
    override operator fun invoke(register: Unit, view: View) =
        DownloadsSelectionViewHolder(view, DownloadedSeriesHeaderClickListener(onHeaderClick))
}
