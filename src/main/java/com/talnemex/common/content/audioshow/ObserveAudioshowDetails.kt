/*
 * Builds a stream of audioshow details screen states. Details are loaded on the IO dispatcher and
 * access lookups are started for their parts. For the loaded item, watch availability, per-part
 * progress, the playing part, cast members and extra VOD info are merged into one state, which is
 * rebuilt whenever any of them changes. restartWatchAvailability restarts the shared availability
 * observation.
 */
package com.talnemex.common.content.audioshow

import com.talnemex.common.RepositoryHolder
import com.talnemex.common.ManagerHolder
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.PlayableContent
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.accessability.toWatchAvailabilityParams
import com.talnemex.common.content.audioshow.item.AudioshowDetailsScreenState
import com.talnemex.common.content.vod.ObserveVodExtraInfo
import com.talnemex.common.content.watchprogress.WatchProgressRepository
import com.talnemex.common.player.PlayerController
import com.talnemex.kotlin.extensions.coroutine.asFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import toothpick.InjectConstructor

@InjectConstructor
class ObserveAudioshowDetails(
    private val observeVodExtraInfo: ObserveVodExtraInfo,
    private val watchProgressRepository: WatchProgressRepository
) {
    private val player = PlayerController

    /**
     * No state is emitted until each of the five combined flows has produced a value, and
     * flatMapLatest cancels the previous combination if a new item arrives.
     */
    operator fun invoke(contentIdentity: ContentIdentity): Flow<AudioshowDetailsScreenState> {
        return asFlow {
            withContext(Dispatchers.IO) {
                RepositoryHolder.audioshowRepository.getAudioshowDetails(contentIdentity)
            }.also {
                // Runs only after the details load returns, and requests accesses for the id of
                // every part.
                RepositoryHolder.accessRepository.launchGetContentAccesses(it.parts.map { it.id })
            }
        }.flatMapLatest { item ->
            val identity = ContentIdentity.audioshow(item.id)
            // Runs before combine subscribes to vodExtraInfoFlow, so the parameters are in place
            // when that flow is collected. A null playableInfo passes null parameters.
            observeVodExtraInfo.applyParams(
                identity,
                item.playableInfo?.toWatchAvailabilityParams(),
                item.baseVodInfo
            )

            // Without audioshow playable info, availability stays fixed at Unavailable. Null
            // states from the manager are filtered out before combine sees them.
            val itemWatchAvailabilityFlow = item.audioshowPlayableInfo?.toWatchAvailabilityParams()?.let {
                ManagerHolder.observeWatchAvailabilityState(it, player).filterNotNull()
            } ?: flowOf(WatchAvailabilityState.Unavailable())
            // Maps to the playing content id only for an audioshow part, otherwise null. Repeated
            // player updates for the same part are dropped.
            val currentPartFlow = player.playerStateAsFlow.map {
                it.asPlaybackState()?.contentWithAvailability?.playableContentInfo
                    ?.content
                    ?.takeIf { it.type == PlayableContent.Type.AUDIOSHOW_PART }
                    ?.id
            }.distinctUntilChanged()
            combine(
                itemWatchAvailabilityFlow,
                watchProgressRepository.observeProgresses(item.parts.map { it.id }),
                currentPartFlow,
                RepositoryHolder.castMembersRepository.castMembersFlow(contentIdentity.id),
                observeVodExtraInfo.vodExtraInfoFlow
            ) { watchAvailability, watchProgresses, currentPartId, castMembers, vodExtraInfo ->

                val itemWithProgresses = item
                    .let {
                        // A null cast list keeps the item's own info. Progresses are applied
                        // afterwards, on either result.
                        castMembers?.let { member -> item.copy(info = item.info.copy(castMembers = castMembers)) } ?: it
                    }
                    .copyWithProgresses(watchProgresses)

                AudioshowDetailsScreenState(
                    item = itemWithProgresses,
                    availability = watchAvailability,
                    playingPartId = currentPartId,
                    watchProgresses = watchProgresses,
                    vodExtraInfo = vodExtraInfo
                )
            }
        }
    }

    /**
     * Acts on the same ManagerHolder observer that invoke uses for availability.
     */
    fun restartWatchAvailability() {
        ManagerHolder.observeWatchAvailabilityState.restartWatchAvailability()
    }
}
