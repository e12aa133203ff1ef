/*
 * Builds a stream of player states for a series by combining the repository's series stream with
 * that series' favorite status. Each series the repository emits writes its id into a local state
 * flow, and that id drives the favorites lookup. Combine emits only once both sources have
 * produced a value.
 */
package com.talnemex.common.player.usecases

import com.talnemex.common.ManagerHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.player.states.ContentStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import toothpick.InjectConstructor

@InjectConstructor
class ObservePlayerContentSeries {
    operator fun invoke(contentIdentity: ContentIdentity): Flow<ContentStatus> {
        val localId = MutableStateFlow<String?>(null)
        // The favorite value is null until an id arrives, and again at the start of each new
        // favorites stream. This lets combine emit before the favorite state is known, while
        // flatMapLatest drops the previous id's stream.
        val isFavorite = localId.flatMapLatest { id ->
            if (id == null) flowOf(null)
            else ManagerHolder.favoritesManager.observeFavoriteStatusByIdentity(
                ContentIdentity.series(id)
            ).onStart<Boolean?> { emit(null) }
        }.distinctUntilChanged()
        return combine(
            RepositoryHolder.seriesRepository.getFlow(contentIdentity).onEach {
                localId.value = it.id
            },
            isFavorite,
        ) { series, isFavorite ->
            ContentStatus.Available.Series(
                series.copy(isFavorite = isFavorite)
            ) as ContentStatus
        }.onStart {
            // Loading state is emitted only while the series is not cached yet
            val inCache = RepositoryHolder.seriesRepository.hasInCache(contentIdentity.id)
            if (!inCache) emit(ContentStatus.Loading(contentIdentity))
        }
    }
}
