/*
 * Handles a tap on a download row by starting episode playback through the fragment, only for an
 * accessible episode item.
 */
package com.talnemex.smartphone.screens.downloads.list.completedSeries

import com.talnemex.common.content.ContentIdentity
import com.talnemex.smartphone.screens.downloads.list.DownloadItemWithAccess
import com.talnemex.smartphone.screens.downloads.list.DownloadListItem

internal class AdapterItemClickListener(private val fragment: DownloadsCompletedSeriesFragment) : (DownloadItemWithAccess) -> Unit {
    override operator fun invoke(it: DownloadItemWithAccess) {
        // Access is looked up by the row's id in the view model's allowed map; a null map or
        // absent id counts as not accessible, so the tap does nothing.
        val isAccessible = fragment.viewModel.allowedFlow.value?.get(it.id) == true
        if (isAccessible && it.item is DownloadListItem.Episode) {
            val identity = ContentIdentity.episode(it.item.id)
            fragment.playEpisodes(identity)
        }
    }
}
