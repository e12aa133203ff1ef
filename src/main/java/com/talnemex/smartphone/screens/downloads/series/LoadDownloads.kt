/*
 * Loads the series' downloaded episodes from the shared downloads manager into the view model.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.common.ManagerHolder

internal suspend fun loadDownloadsInto(viewModel: DownloadSeriesViewModel) {
    val downloads = viewModel.downloadItems
    // Keyed by episode id; with duplicate ids, associateBy keeps the last episode.
    downloads.value = ManagerHolder.downloadsManager.getEpisodes(viewModel.seriesId).associateBy { it.id }
}
