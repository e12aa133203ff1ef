/*
 * Merges watch availability, the trailer's stream, recommended content and extra videos into one
 * stream of VodExtraInfo, driven by inputs that applyParams sets together. Each input is held in a
 * nullable state flow, and each derived flow reacts to its own input. combine emits only after all
 * four derived flows have emitted, then again whenever any of them changes. flatMapLatest cancels
 * the previous inner flow when its input changes, so results from an old identity, trailer or
 * params stop reaching the output.
 */
package com.talnemex.common.content.vod

import com.talnemex.common.ManagerHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.accessability.WatchAvailabilityParams
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.base.BaseVodInfo
import com.talnemex.common.content.extraVideos.ExtraVideosRepository
import com.talnemex.common.content.images.Image
import com.talnemex.common.content.movies.GetRecommendedContentBlock
import com.talnemex.common.content.stream.trailer.TrailerItem
import com.talnemex.common.utils.loadingOrContent
import com.talnemex.kotlin.extensions.coroutine.asFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import toothpick.InjectConstructor

@InjectConstructor
class ObserveVodExtraInfo(
    private val getRecommendedContent: GetRecommendedContentBlock,
    private val extraVideosRepository: ExtraVideosRepository
) {
    private val contentIdentityFlow = MutableStateFlow<ContentIdentity?>(null)
    private val watchParamsFlow = MutableStateFlow<WatchAvailabilityParams?>(null)
    private val trailerFlow = MutableStateFlow<TrailerItem?>(null)
    private val fallbackImageFlow = MutableStateFlow<Image?>(null)


    /**
     * The four flows are passed to VodExtraInfo's constructor in this order: availability, stream,
     * recommendations, extra videos.
     */
    val vodExtraInfoFlow: Flow<VodExtraInfo> = combine(
        watchParamsFlow.flatMapLatest {
            if (it != null) {
                ManagerHolder.observeWatchAvailabilityState(it).filterNotNull()
            } else {
                // Null params emit Loading instead of nothing, so combine is not held back waiting
                // for availability.
                flowOf(WatchAvailabilityState.Loading)
            }
        },
        trailerFlow.flatMapLatest { trailer ->
            // A failed stream request yields no stream instead of an error
            asFlow {
                // A trailer without playable content yields null without making a stream request.
                trailer?.playableInfo?.content?.let {
                    runCatching { RepositoryHolder.streamRepository.getStream(it) }.getOrNull()
                }
            }
        },
        contentIdentityFlow
            .filterNotNull()
            .flatMapLatest { getRecommendedContent(it) }
            .loadingOrContent(),
        contentIdentityFlow
            .filterNotNull()
            .flatMapLatest { contentIdentity ->
                extraVideosRepository.getFlow(contentIdentity).map { contentIdentity to it }
            }
            .combine(fallbackImageFlow) { (contentIdentity, items), fallbackImage ->
                items.map { dto -> TrailerItem.fromDto(dto, contentIdentity, previewImage = fallbackImage) }
            }
            .loadingOrContent(),
        ::VodExtraInfo,
    )

    fun applyParams(
        contentIdentity: ContentIdentity,
        params: WatchAvailabilityParams?,
        detailsInfo: BaseVodInfo,
    ) {
        // The four values are set one after another, so a collector may briefly see the new
        // identity alongside the old params or trailer.
        contentIdentityFlow.value = contentIdentity
        watchParamsFlow.value = params
        trailerFlow.value = detailsInfo.trailer
        // The banner is used first, and the preview only when the banner is null.
        fallbackImageFlow.value = detailsInfo.banner ?: detailsInfo.preview
    }

    fun restartWatchAvailability() {
        // Delegates to the same observer that supplies the availability state in vodExtraInfoFlow.
        ManagerHolder.observeWatchAvailabilityState.restartWatchAvailability()
    }
}
