/*
 * Holds the series details screen state, filling VodContentState by deriving id, identity, VOD
 * info and playable info from the item.
 */
package com.talnemex.common.content.series

import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.PlayableContentInfo
import com.talnemex.common.content.base.BaseVodInfo
import com.talnemex.common.content.series.items.SeriesDetailsItem
import com.talnemex.common.content.vod.VodContentState
import com.talnemex.common.content.vod.VodExtraInfo

data class SeriesDetailsScreenState(
    override val item: SeriesDetailsItem,
    override val vodExtraInfo: VodExtraInfo,
    override val watchedBefore: Boolean,
) : VodContentState {
    /**
     * These values are not constructor parameters, so data class equality and copy ignore them.
     */
    override val id: String = item.id
    override val identity: ContentIdentity = ContentIdentity.series(id)
    override val vodInfo: BaseVodInfo = item.info
    override val playableInfo: PlayableContentInfo? = item.playableInfo
}
