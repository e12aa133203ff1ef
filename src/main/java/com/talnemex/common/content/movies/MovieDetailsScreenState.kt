/*
 * Adapts a MovieDetailsItem to VodContentState. It derives the id, a movie ContentIdentity, and
 * the info and playable parts from the item, and carries extra VOD info and the watched-before
 * flag.
 */
package com.talnemex.common.content.movies

import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.vod.VodContentState
import com.talnemex.common.content.vod.VodExtraInfo

data class MovieDetailsScreenState(
    override val item: MovieDetailsItem,
    override val vodExtraInfo: VodExtraInfo,
    override val watchedBefore: Boolean,
) : VodContentState {
    override val id: String = item.id
    override val identity = ContentIdentity.movie(id)
    override val vodInfo = item.info
    override val playableInfo = item.playableInfo
}
