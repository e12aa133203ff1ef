/*
 * Combines an audioshow item with its availability, per-part progress and extra info as a
 * VodContentState. The id, identity and playable info are read from the item once at construction,
 * while watchedBefore and vodInfo are computed again on every read.
 */
package com.talnemex.common.content.audioshow.item

import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.PlayableContentInfo
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.base.BaseVodInfo
import com.talnemex.common.content.vod.VodContentState
import com.talnemex.common.content.vod.VodExtraInfo

data class AudioshowDetailsScreenState(
    override val item: AudioshowDetailsItem,
    override val availability: WatchAvailabilityState,
    val playingPartId: String? = null,
    val watchProgresses: Map<String, Int>? = null,
    override val vodExtraInfo: VodExtraInfo
) : VodContentState {
    override val id: String = item.id

    override val identity: ContentIdentity = ContentIdentity.audioshow(id)

    override val playableInfo: PlayableContentInfo? = item.playableInfo

    /**
     * True only if some part has progress above zero, so a null map, an empty map or all zeros
     * gives false.
     */
    override val watchedBefore: Boolean
        get() = watchProgresses?.values?.any { it > 0 } == true

    override val vodInfo: BaseVodInfo
        get() = item.baseVodInfo
}
