/*
 * Adapts createAudioTrack to a three-argument function that turns an audio Format, index and group
 * into an ExoTrack.
 */
package com.talnemex.exo.player

import androidx.media3.common.Format
import androidx.media3.common.TrackGroup

internal object ToExoAudioTrackFunction :
    Function3<Format, Int, TrackGroup, ExoTrack> {
    override fun invoke(
        rawTrack: Format,
        index: Int,
        trackGroup: TrackGroup
    ): ExoTrack =
        createAudioTrack(rawTrack, index, trackGroup)
}
