package com.talnemex.exo.player

import androidx.media3.common.C
import androidx.media3.common.TrackGroup

fun getTrackGroups2(mappedTrackInfo: h3.v_2.a_2) =
    collectTrackGroups(mappedTrackInfo)

private fun collectTrackGroups(
    mappedTrackInfo: h3.v_2.a_2
): List<Pair<Int, List<TrackGroup>>> {
    // Keeps only renderers with at least one track group and of audio or video type, paired with
    // their type; a renderer type may appear more than once.
    return (0 until mappedTrackInfo.d()).mapNotNull { i ->
        val trackGroupArray = mappedTrackInfo.f(i)
        val trackType = mappedTrackInfo.e(i)
        if (trackGroupArray.a != 0 &&
            (trackType == C.TRACK_TYPE_AUDIO || trackType == C.TRACK_TYPE_VIDEO)
        ) {
            trackType to (0 until trackGroupArray.a).map { trackGroupArray.c(it) }
        } else {
            null
        }
    }
}
