/*
 * Maps each row view to a new DownloadedSeasonViewHolder, which is the holder used for
 * DownloadListItem.Series rows in the downloads list.
 */
package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.downloads.list.DownloadListItem
import downloads.ui.DownloadedSeasonViewHolder

internal object DownloadsSeriesHolderFactory : (View) -> DiffListViewHolder<DownloadListItem.Series> {
    override operator fun invoke(view: View) = DownloadedSeasonViewHolder(view)
}
