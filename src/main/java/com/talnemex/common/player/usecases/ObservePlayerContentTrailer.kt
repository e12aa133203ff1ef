/*
 * Streams player states for a trailer found among a parent's extra videos. It emits Loading first,
 * then for each list from the repository either an available trailer built from the entry matching
 * trailerId, or Unavailable when no entry matches.
 */
package com.talnemex.common.player.usecases

import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.extraVideos.ExtraVideosRepository
import com.talnemex.common.content.stream.trailer.TrailerItem
import com.talnemex.common.player.states.ContentStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import toothpick.InjectConstructor

@InjectConstructor
class ObservePlayerContentTrailer(
    private val extraVideosRepository: ExtraVideosRepository,
) {
    operator fun invoke(parentIdentity: ContentIdentity, trailerId: String): Flow<ContentStatus> {
        return extraVideosRepository.getFlow(parentIdentity)
            .map { extras ->
                extras.firstOrNull { it.id == trailerId }?.let { dto ->
                    ContentStatus.Available.Trailer(
                        TrailerItem.fromDto(dto, parentIdentity),
                    )
                } ?: ContentStatus.Unavailable(ContentIdentity.trailer(trailerId))
            }
            .onStart {
                emit(ContentStatus.Loading(ContentIdentity.trailer(trailerId)))
            }
    }
}
