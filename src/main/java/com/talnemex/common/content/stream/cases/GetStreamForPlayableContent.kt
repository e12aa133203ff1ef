package com.talnemex.common.content.stream.cases

import com.talnemex.common.ManagerHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.content.PlayableContent
import com.talnemex.common.content.PlayerPositionRepository
import com.talnemex.common.content.stream.StreamItem

/**
 * Returns the full stream for playback, restoring the saved resume position for everything except
 * trailers.
 */
object GetStreamForPlayableContent {
    suspend operator fun invoke(
        content: PlayableContent,
        forceRefresh: Boolean = false,
        skipChecks: Boolean = false,
    ): StreamItem {
        val resStreamItem = if (!content.isOffline()) {
            RepositoryHolder.streamRepository.getStream(
                contentInfo = content,
                forceRefresh = forceRefresh,
                isPreview = false,
                skipChecks = skipChecks
            )
        } else {
            // Offline content is expected to have a downloaded stream item; if none exists, the !!
            // throws.
            ManagerHolder.downloadsManager.getOfflineStreamItem(content.id)!!
        }

        // Trailers keep the server offset and never resume from a stored position.
        if (content.identity.isTrailer()) return resStreamItem

        val seekPosition = PlayerPositionRepository.getSeekPositionMs(
            id = content.id,
            positionInMs = resStreamItem.lastVideoOffsetMs
        )
        return resStreamItem.copy(lastVideoOffsetMs = seekPosition)
    }
}
