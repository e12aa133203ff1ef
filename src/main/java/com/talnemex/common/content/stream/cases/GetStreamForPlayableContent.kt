/*
 * Resolves a full, non-preview stream for content, from the stream repository when online or from
 * downloads when offline, then, except for trailers, replaces its start offset with the position
 * given by PlayerPositionRepository.
 */
package com.talnemex.common.content.stream.cases

import com.talnemex.common.ManagerHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.content.PlayableContent
import com.talnemex.common.content.PlayerPositionRepository
import com.talnemex.common.content.stream.StreamItem

object GetStreamForPlayableContent {
    suspend operator fun invoke(
        content: PlayableContent,
        isChromecast: Boolean = false,
        forceUpdate: Boolean = false,
    ): StreamItem {
        val resStreamItem = if (!content.isOffline) {
            RepositoryHolder.streamRepository.getStream(
                content = content,
                isChromecast = isChromecast,
                isPreview = false,
                forceUpdate = forceUpdate
            )
        } else {
            // Throws NullPointerException if offline content has no downloaded stream.
            ManagerHolder.downloadsManager.getStreamIfDownloaded(content.id)!!
        }

        // Trailers keep the offset the stream came with.
        if (content.identity.isTrailer()) return resStreamItem

        val seekPosition = PlayerPositionRepository.getSeekPositionMs(
            contentId = content.id,
            position = resStreamItem.lastVideoOffsetMs
        )
        return resStreamItem.copy(lastVideoOffsetMs = seekPosition)
    }
}
