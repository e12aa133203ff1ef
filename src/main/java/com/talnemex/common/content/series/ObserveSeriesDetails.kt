/*
 * Produces a live stream of series details screen states by merging series details from the
 * repository, watch progress for that series' episodes and extra VOD info. Each details emission
 * pushes parameters into the shared ObserveVodExtraInfo and replaces the list of episode ids. That
 * list then switches the progress subscription and starts an access request. The merged values add
 * a progress percentage to every episode and decide whether the series was watched before.
 */
package com.talnemex.common.content.series

import com.talnemex.common.RepositoryHolder
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.accessability.toWatchAvailabilityParams
import com.talnemex.common.content.vod.ObserveVodExtraInfo
import com.talnemex.common.content.watchprogress.WatchProgressRepository
import com.talnemex.common.payments.products.items.PromoCodeItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onEach
import toothpick.InjectConstructor

@InjectConstructor
class ObserveSeriesDetails(
    private val observeVodExtraInfo: ObserveVodExtraInfo,
    private val watchProgressRepository: WatchProgressRepository,
) {
    operator fun invoke(
        contentIdentity: ContentIdentity,
        promoCodeItem: PromoCodeItem?
    ): Flow<SeriesDetailsScreenState> = run {
        // Holds the episode ids from the latest details. It starts empty, so the progress branch
        // first runs with an empty list until details arrive.
        val episodesIdsFlow = MutableStateFlow<List<String>>(emptyList())
        val detailsFlow = RepositoryHolder.seriesRepository.getFlow(contentIdentity, true)
            .onEach {
                // This runs as a side effect on every details emission and resets the extra info
                // whose vodExtraInfoFlow is combined below.
                observeVodExtraInfo.applyParams(
                    ContentIdentity.series(it.id),
                    it.playableInfo?.toWatchAvailabilityParams(promoCodeItem),
                    it.info,
                )
                episodesIdsFlow.value = it.episodes.map { it.id }
            }
        combine(
            detailsFlow,
            episodesIdsFlow.flatMapLatest {
                RepositoryHolder.accessRepository.launchGetContentAccesses(it)
                watchProgressRepository.observeProgresses(it)
            },
            observeVodExtraInfo.vodExtraInfoFlow
        ) { series, watchProgress, extraInfo ->
            val nextEpisode = series.episodes.find { it.id == series.nextEpisodeId }
            // No next episode, or the next one is the very first episode of the series
            val isFirstEpisode = nextEpisode == null ||
                series.episodes.firstOrNull()?.episode?.id == nextEpisode.id

            // An episode with no progress entry counts as 0 percent.
            val nextEpisodeProgress = nextEpisode?.let { watchProgress[it.id] } ?: 0
            // If the next episode is the third one, this is true even at 0 percent. If it is the
            // first one, it is true only when its progress is above 0, for example 15.
            val watchedBefore = !isFirstEpisode || nextEpisodeProgress > 0
            val seasonsWithProgress = series.seasons.map { season ->
                season.copy(
                    episodes = season.episodes.map { episode ->
                        episode.copy(watchedPercents = watchProgress[episode.id] ?: 0)
                    }
                )
            }
            // Data class equality lets distinctUntilChanged drop states that are identical.
            SeriesDetailsScreenState(
                item = series.copy(seasons = seasonsWithProgress),
                vodExtraInfo = extraInfo,
                watchedBefore = watchedBefore
            )
        }.distinctUntilChanged()
    }

    fun restartWatchAvailability() {
        observeVodExtraInfo.restartWatchAvailability()
    }
}
