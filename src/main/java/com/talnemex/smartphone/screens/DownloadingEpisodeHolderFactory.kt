/*
 * Creates a new DownloadingItemViewHolder for each row view, with its type argument fixed to
 * DownloadItem.Episode so it fits the declared holder type.
 */
package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.common.features.downloads.DownloadItem
import com.talnemex.difflist.DiffListViewHolder
import downloads.ui.DownloadingItemViewHolder

internal object DownloadingEpisodeHolderFactory : (View) -> DiffListViewHolder<DownloadItem.Episode> {
    override operator fun invoke(view: View) = DownloadingItemViewHolder<DownloadItem.Episode>(view)
}
