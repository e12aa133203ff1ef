/*
 * Emits a movie's playback status by combining the repository's movie flow with its favorite
 * status, and first emits Loading when the movie is not yet cached.
 */
package com.talnemex.common.player.usecases

import com.talnemex.common.ManagerHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.player.states.ContentStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import toothpick.InjectConstructor

@InjectConstructor
class ObservePlayerContentMovie {
    /**
     * combine waits for both flows to emit once, so the favorites flow is started with null to let
     * the first movie item through without waiting for a favorite status.
     */
    fun observe(movieId: String): Flow<ContentStatus> = combine(
        RepositoryHolder.moviesRepository.getFlow(movieId),
        ManagerHolder.favoritesManager.observeFavoriteStatusByIdentity(ContentIdentity.movie(movieId))
            .onStart { emit(null) },
    ) { item, isFavorite ->
        // Only the first copy parameter (the favorite status) is replaced.
        ContentStatus.Available.Movie(item.copy(isFavorite)) as ContentStatus
    }.onStart {
        // The cache check runs on each collection, before any combined value, so a cached movie
        // skips the Loading state.
        if (!RepositoryHolder.moviesRepository.hasInCache(movieId)) {
            emit(ContentStatus.Loading(ContentIdentity.movie(movieId)))
        }
    }
}
