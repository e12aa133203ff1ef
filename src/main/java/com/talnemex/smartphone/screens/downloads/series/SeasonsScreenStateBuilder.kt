package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.common.content.series.items.SeasonItem
import com.talnemex.common.features.downloads.DownloadItem

// Seasons without downloaded episodes are left out of the state.
internal fun buildScreenState(
    viewModel: DownloadSeriesViewModel,
    seasons: List<SeasonItem>,
    downloads: Map<String, DownloadItem.Episode>,
    selection: DownloadSeriesViewModel.SeasonSelection
): ScreenState = viewModel.createScreenState(
    seasons
        .map { DownloadsSeason.create(it, downloads) }
        .filter { it.episodes.isNotEmpty() },
    viewModel.resolveSelection(selection, downloads)
)
