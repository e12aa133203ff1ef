/*
 * Builds the movie details screen state for one id by merging the movie from the shared movies
 * repository, extra VOD info and watch progress. Each movie emission pushes availability
 * parameters and the movie info into the extra info loader, then requests the movie's access
 * rights. The extra info loader gets its parameters only through these side effects.
 */
package com.talnemex.common.content.movies

import com.talnemex.common.RepositoryHolder
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.accessability.toWatchAvailabilityParams
import com.talnemex.common.content.vod.ObserveVodExtraInfo
import com.talnemex.common.content.watchprogress.WatchProgressRepository
import com.talnemex.common.payments.products.items.PromoCodeItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import toothpick.InjectConstructor

@InjectConstructor
class ObserveMovieDetails(
    private val observeVodExtraInfo: ObserveVodExtraInfo,
    private val watchProgressRepository: WatchProgressRepository,
) {
    /**
     * The returned flow is cold, so the onEach side effects run only while combine collects it.
     * They run again for every new movie emission, for example after a reload.
     */
    operator fun invoke(
        id: String,
        promoCodeItem: PromoCodeItem?,
    ): Flow<MovieDetailsScreenState> {
        val movieFlow = RepositoryHolder.moviesRepository
            .getFlow(id)
            .onEach { movie ->
                // Feed every loaded movie into the extra info loader
                observeVodExtraInfo
                    .applyParams(
                        ContentIdentity.movie(id),
                        movie.playableInfo.toWatchAvailabilityParams(promoCodeItem),
                        movie.info
                    )
                // The movie's access rights are stored for its download, as the series page stores
                // its episodes'.
                RepositoryHolder.accessRepository.launchGetContentAccesses(listOf(movie.id))
            }

        val extraInfoFlow = observeVodExtraInfo.vodExtraInfoFlow
        // Progress is read from the map by the same id, so an id absent from the map yields null.
        val watchProgressFlow = watchProgressRepository
            .observeProgresses(listOf(id))
            .map { it[id] }

        // Combine emits nothing until all three flows have emitted once, then again on any later
        // emission. A null or 0 progress makes the third field false, while 120 makes it true.
        return combine(
            movieFlow,
            extraInfoFlow,
            watchProgressFlow
        ) { movie, extraInfo, watchProgress ->
            MovieDetailsScreenState(
                movie,
                extraInfo,
                (watchProgress ?: 0) > 0,
            )
        }
    }

    /**
     * Only forwards the restart to the extra info loader; the movie flow is not touched here.
     */
    fun restartWatchAvailability() {
        observeVodExtraInfo.restartWatchAvailability()
    }
}
