/*
 * Stores the current episode as the series' last played episode once track info has stayed present
 * for five seconds. Events are reduced to a playing flag, and distinctUntilChanged keeps repeated
 * events from restarting the wait. collectLatest cancels a pending save whenever the flag changes.
 */
package com.talnemex.common.player

import com.talnemex.common.content.NextEpisodeRepository
import com.talnemex.common.features.downloads.DownloadItem
import com.talnemex.common.player.states.ContentStatus
import com.talnemex.eventbasedplayer.state.PlayerState2
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Observes player state to save the last played episode.
 * Waits 5 seconds after playback starts before saving.
 */
internal object NextEpisodeObserver {
    suspend fun observe() {
        PlayerController.playerEventFlow
            .map { playerState ->
                (playerState as? PlayerState2.Active)?.playbackState?.tracksInfo != null
            }
            .distinctUntilChanged()
            .collectLatest { playing ->
                if (playing) saveLastEpisode()
            }
    }

    private suspend fun saveLastEpisode() {
        // For a streamed series, the episode id comes from playableInfo content. A download counts
        // only when it is an episode, and any other status returns.
        val (serId, epId) = when (val status = PlayerController.contentState.contentStatus) {
            is ContentStatus.Available.Series -> status.item.id to status.item.playableInfo?.content?.id
            is ContentStatus.Available.Downloaded -> (status.item as? DownloadItem.Episode)?.let { it.seriesId to it.id }
            else -> null
        } ?: return
        if (serId == null || epId == null) return
        // runCatching also swallows the cancellation raised when collectLatest interrupts the
        // delay, so stopping within five seconds skips the save quietly.
        runCatching {
            delay(5000)
            NextEpisodeRepository.saveLastEpisode(serId, epId)
        }
    }
}
