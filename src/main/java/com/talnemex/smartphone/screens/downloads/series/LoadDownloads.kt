package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.common.ManagerHolder

/**
 * Replaces the whole map, keyed by episode id, so removed downloads disappear.
 */
internal suspend fun loadDownloadsInto(viewModel: DownloadSeriesViewModel) {
    val downloads = viewModel.downloads
    downloads.value = ManagerHolder.downloadsManager.getEpisodeDownloads(viewModel.seriesId).associateBy { it.id }
}
