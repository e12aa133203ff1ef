/*
 * Models a VOD item's state, where availability, the recommendation block and the trailer are read
 * from vodExtraInfo rather than stored separately, so implementers supply that object plus id,
 * vodInfo and watchedBefore.
 */
package com.talnemex.common.content.vod

import com.talnemex.common.content.CardsBlockItem
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.base.BaseVodInfo
import com.talnemex.common.content.contentDetails.ContentState
import com.talnemex.common.content.stream.PreviewItem
import com.talnemex.common.utils.BlockFlow

interface VodContentState : ContentState {
    override val id: String
    val vodInfo: BaseVodInfo
    val watchedBefore: Boolean
    override val availability: WatchAvailabilityState
        get() = vodExtraInfo.availability
    val recommendationBlock: BlockFlow<CardsBlockItem>
        get() = vodExtraInfo.recommendationBlock
    val vodExtraInfo: VodExtraInfo

    /**
     * Null when vodExtraInfo has no trailer; otherwise a one-stream PreviewItem keyed by
     * identity.id.
     */
    val trailerStream: PreviewItem?
        get() = vodExtraInfo.trailerStream?.let {
            PreviewItem(
                contentId = identity.id,
                streams = listOf(it)
            )
        }

    companion object {
        /**
         * 20 * 1000 gives 20000 ms, that is 20 seconds.
         */
        const val TRAILER_START_OFFSET_MS = 20 * 1000
    }
}
