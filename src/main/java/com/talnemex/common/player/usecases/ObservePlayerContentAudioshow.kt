/*
 * Builds the player status of an audio show by combining its details flow with its favorite status
 * and the watch progress of its parts. Each details emission writes the show id and part ids into
 * two state flows. Through flatMapLatest, those state flows restart the favorite and progress
 * observers and cancel the previous ones. The resulting status is preceded by a loading status
 * when the repository cache lacks the show.
 */
package com.talnemex.common.player.usecases

import com.talnemex.common.ManagerHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.watchprogress.WatchProgressRepository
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
class ObservePlayerContentAudioshow(
    private val repository: WatchProgressRepository,
) {
    fun observePlayerState(contentIdentity: ContentIdentity): Flow<ContentStatus> {
        // Stays null until the first details arrive, so the favorite branch emits null until then.
        val idFlow = MutableStateFlow<String?>(null)
        val partsIdsFlow = MutableStateFlow<List<String>>(emptyList())
        return combine(
            RepositoryHolder.audioshowRepository.getFlow(contentIdentity)
                .onEach {
                    // StateFlow ignores a value equal to its current one, so repeated details with
                    // the same id or parts don't restart the inner observers.
                    idFlow.value = it.id
                    partsIdsFlow.value = it.partsIds
                },
            idFlow.flatMapLatest {
                if (it != null) {
                    // Emitting null first lets combine produce a status at once, with the favorite
                    // status unknown, instead of waiting for the favorites flow.
                    ManagerHolder.favoritesManager.observeFavoriteStatusByIdentity(ContentIdentity.audioshow(it))
                        .onStart<Boolean?> { emit(null) }
                } else {
                    flowOf(null)
                }
            }.distinctUntilChanged(),
            partsIdsFlow
                .flatMapLatest { progressesIds ->
                    if (progressesIds.isNotEmpty()) {
                        repository.observeProgresses(progressesIds)
                    } else {
                        // A show with no parts still yields an empty map, so combine isn't blocked
                        // waiting on progress.
                        flowOf(emptyMap())
                    }
                }
        ) { audioshow, isFavorite, progresses ->
            ContentStatus.Available.Audioshow(audioshow.copy(isFavorite = isFavorite).copyWithProgresses(progresses)) as ContentStatus
        }.onStart {
            // Emit loading only if there is no data loaded
            if (!RepositoryHolder.audioshowRepository.hasInCache(contentIdentity.id)) {
                emit(ContentStatus.Loading(contentIdentity))
            }
        }
    }
}

/**
 * The ids of the audio show's parts, in their order.
 */
private val com.talnemex.common.content.audioshow.item.AudioshowDetailsItem.partsIds: List<String>
    get() = parts.map { it.id }
