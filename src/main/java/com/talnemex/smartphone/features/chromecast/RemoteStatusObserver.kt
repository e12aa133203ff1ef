package com.talnemex.smartphone.features.chromecast

import com.google.android.gms.cast.framework.media.RemoteMediaClient

// Forwards media client callbacks to the player status and media info updates.
class RemoteStatusObserver(
    private val updatePlayerStatus: () -> Unit,
    private val updateRemoteMediaInfo: () -> Unit
) : RemoteMediaClient.Callback() {
    /**
     * Media info changes and player status changes go to separate updates, so each refresh stays
     * narrow.
     */
    override fun onMetadataUpdated() {
        updateRemoteMediaInfo()
    }

    override fun onStatusUpdated() {
        updatePlayerStatus()
    }
}
