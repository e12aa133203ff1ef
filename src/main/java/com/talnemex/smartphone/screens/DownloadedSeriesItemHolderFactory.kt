/*
 * Maps each row view to a new DownloadedEpisodeViewHolder, which is the holder used for
 * DownloadItemWithAccess rows in the downloaded-series list.
 */
package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.downloads.list.DownloadItemWithAccess
import downloads.ui.DownloadedEpisodeViewHolder

internal object DownloadedSeriesItemHolderFactory : (View) -> DiffListViewHolder<DownloadItemWithAccess> {
    override operator fun invoke(view: View) = DownloadedEpisodeViewHolder(view)
}
