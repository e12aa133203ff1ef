package com.talnemex.common.features.downloads

import com.talnemex.common.player.heartbeat.AbstractHeartbeatService

/**
 * Heartbeat service for a downloaded item.
 *
 * It remembers the latest playback position and reports it to the [DownloadsManager]
 * when the session ends.
 */
class DownloadHeartbeatService(
    private val downloadsManager: DownloadsManager,
    private val downloadId: String
): AbstractHeartbeatService(1000) {
    /**
     * Null until the first watch tick, so an end before any tick reports nothing.
     */
    private var lastProgress: Int? = null

    override fun sendStart() {
        // no-op
    }

    override fun sendWatch() {
        // Only the most recent position is kept; nothing is sent until the end.
        lastProgress = playbackPositionMs
    }

    override fun sendEnd() {
        lastProgress?.let { downloadsManager.handleWatchCompleted(downloadId, it) }
    }

    companion object
}
