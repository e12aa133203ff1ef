package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.common.content.series.items.SeasonItem
import com.talnemex.common.content.series.items.SeriesDetailsItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

// Emits the seasons of the series with watch progress applied, or an empty list when there are none.
internal suspend fun FlowCollector<List<SeasonItem>>.emitSeasonsForSeries(
    viewModel: DownloadSeriesViewModel,
    item: SeriesDetailsItem?
) {
    // Progress is observed for every episode id of the series, not just downloaded ones. A missing
    // item or missing seasons yields a single empty list.
    val seasons = item?.seasons
    emitAll(
        if (item == null || seasons == null) flowOf(listOf())
        else SeasonsWithProgressFlow(
            source = viewModel.watchProgressRepository.observeProgresses(item.episodes.map { it.id }),
            seasons = seasons
        )
    )
}
