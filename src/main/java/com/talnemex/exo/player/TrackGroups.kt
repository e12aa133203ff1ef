/*
 * Lists the track groups of each audio or video renderer from mapped track info, as pairs of the
 * renderer's track type and its groups.
 */
package com.talnemex.exo.player

import androidx.media3.common.C
import androidx.media3.common.TrackGroup
import androidx.media3.exoplayer.trackselection.MappingTrackSelector

fun getAudioAndVideoTrackGroups(mappedTrackInfo: MappingTrackSelector.MappedTrackInfo) =
    collectTrackGroups(mappedTrackInfo)

private fun collectTrackGroups(
    mappedTrackInfo: MappingTrackSelector.MappedTrackInfo
): List<Pair<Int, List<TrackGroup>>> {
    // Pairs follow renderer order; renderers of other types or with no groups are dropped, so two
    // video renderers give two video pairs.
    return (0 until mappedTrackInfo.rendererCount).mapNotNull { i ->
        val trackGroupArray = mappedTrackInfo.getTrackGroups(i)
        val trackType = mappedTrackInfo.getRendererType(i)
        if (trackGroupArray.length != 0 &&
            (trackType == C.TRACK_TYPE_AUDIO || trackType == C.TRACK_TYPE_VIDEO)
        ) {
            trackType to (0 until trackGroupArray.length).map { trackGroupArray.get(it) }
        } else {
            null
        }
    }
}
