/*
 * Unwraps a clicked downloaded-movie list entry to its underlying DownloadItem and hands that item
 * to the supplied callback.
 */
package com.talnemex.smartphone.screens

import com.talnemex.common.features.downloads.DownloadItem
import com.talnemex.smartphone.screens.downloads.list.DownloadListItem

internal class DownloadsMovieClickHandler(
    private val onDownloadItemClick: (DownloadItem) -> Unit
) : (DownloadListItem.Movie) -> Unit {
    override operator fun invoke(item: DownloadListItem.Movie) = handleItemClick(item)

    /**
     * Only movie.item reaches the callback, so other fields of the list entry are not passed on.
     */
    private fun handleItemClick(movie: DownloadListItem.Movie) = onDownloadItemClick.invoke(movie.item)
}
