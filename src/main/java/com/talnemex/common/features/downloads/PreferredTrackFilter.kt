/*
 * Keeps only video tracks no wider than the preferred maxWidth, ignoring the index; with maxWidth
 * 1280, a 1920-wide track is rejected.
 */
package com.talnemex.common.features.downloads

import com.talnemex.libmediaplayercommon.base.player.PlayerTrackInfo

internal class PreferredTrackFilter(
    private val preferredQuality: DownloadQuality
) : (IndexedValue<PlayerTrackInfo>) -> Boolean {
    override fun invoke(indexedTrack: IndexedValue<PlayerTrackInfo>): Boolean {
        val track = indexedTrack.value
        return track.isVideoTrack && track.width <= preferredQuality.maxWidth
    }
}
