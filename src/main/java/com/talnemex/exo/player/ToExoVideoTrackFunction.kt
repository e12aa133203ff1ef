/*
 * Adapts createVideoTrack to a three-argument function that turns a video Format, index and group
 * into an ExoTrack.
 */
package com.talnemex.exo.player

import androidx.media3.common.Format
import androidx.media3.common.TrackGroup

internal object ToExoVideoTrackFunction :
    Function3<Format, Int, TrackGroup, ExoTrack> {
    override fun invoke(
        rawTrack: Format,
        index: Int,
        trackGroup: TrackGroup
    ): ExoTrack =
        createVideoTrack(rawTrack, index, trackGroup)
}
