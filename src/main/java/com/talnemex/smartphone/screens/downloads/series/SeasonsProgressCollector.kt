package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.common.content.series.items.SeasonItem
import kotlinx.coroutines.flow.FlowCollector

// Applies the watch progress of each episode (0 when unknown) to the seasons before passing them on.
internal class SeasonsProgressCollector internal constructor(
    private val downstream: SeasonsCollector,
    private val seasons: List<SeasonItem>
) : FlowCollector<Map<String, Int>> {
    /**
     * Each progress map rebuilds every season, so episodes missing from the map fall back to 0.
     */
    override suspend fun emit(value: Map<String, Int>) {
        downstream.emit(
            seasons.map {
                it.copy(episodes = it.episodes.map { episode ->
                    episode.copy(watchedPercents = value[episode.id] ?: 0)
                })
            }
        )
    }
}
