/*
 * Turns media3 track groups into ExoTrack lists for the player. toExoTracks walks every format in
 * one group and hands each to a factory such as createVideoTrack or createAudioTrack, which fill
 * PlayerTrackInfo from the format. The per-group lists are then merged by groupByLanguage or
 * distinctByResolution. Both merges first renumber ids through assignTrackIds, so ids follow
 * position in the flattened list rather than within one group.
 */
package com.talnemex.exo.player

import android.util.Log
import androidx.media3.common.Format
import androidx.media3.common.TrackGroup
import com.talnemex.libmediaplayercommon.base.player.PlayerTrackInfo

/**
 * Rebuilds each track's info with id = trackType * 100 + position in the given list, replacing the
 * per-group id from the factories. For example, an audio track (type 2) at position 3 gets 203.
 * The eighth argument is reset to 0L.
 */
private fun assignTrackIds(tracks: List<ExoTrack>): List<ExoTrack> {
    return tracks.mapIndexed { idx, track ->
        track.copy(
            trackInfo = PlayerTrackInfo(
                track.trackInfo.trackType,
                track.trackInfo.isPlayback,
                track.trackInfo.bitrate,
                track.trackInfo.name,
                track.trackInfo.language,
                track.trackInfo.width,
                track.trackInfo.height,
                0L,
                track.trackInfo.trackType * 100 + idx
            )
        )
    }
}

internal fun TrackGroup.toExoTracks(
    toExoTrack: (format: Format, idx: Int, group: TrackGroup) -> ExoTrack
): List<ExoTrack> {
    val formatsCount = length
    return MutableList(formatsCount) { idx ->
        val format = getFormat(idx)
        Log.d("","[np]   format ${Format.toLogString(format)}")
        toExoTrack(format, idx, this)
    }
}

/**
 * Type 1 marks video. Width is scaled by the pixel aspect ratio, so a stored width of 1440 with
 * ratio 1.333 gives 1919 after truncation. The idx + 100 id is later overwritten by
 * assignTrackIds.
 */
internal fun createVideoTrack(format: Format, idx: Int, trackGroup: TrackGroup) = ExoTrack(
    trackInfo = PlayerTrackInfo(
        1,
        false,
        format.bitrate,
        format.label,
        format.language,
        (format.width * format.pixelWidthHeightRatio).toInt(),
        format.height,
        0L,
        idx + 100
    ),
    trackGroup,
    index = idx
)

/**
 * Type 2 marks audio. Width and height are fixed at 0, and the idx + 200 id is later overwritten
 * by assignTrackIds.
 */
internal fun createAudioTrack(format: Format, idx: Int, trackGroup: TrackGroup) = ExoTrack(
    trackInfo = PlayerTrackInfo(
        2,
        false,
        format.bitrate,
        format.label,
        format.language,
        0,
        0,
        0L,
        idx + 200
    ),
    trackGroup,
    index = idx
)

// Flattens the groups, assigns ids and appends "#n" to the language of every repeated language after the first
internal fun List<List<ExoTrack>>.groupByLanguage(): List<ExoTrack> =
    assignTrackIds(flatten())
        .groupBy { it.trackInfo.language }
        .map { (lang, tracks) ->
            if (tracks.size == 1)
                tracks
            else {
                // The counter is incremented before it is read in the suffix, so three "en" tracks
                // become en, en#2 and en#3.
                var idx = 0
                tracks.map {
                    if (idx++ == 0)
                        it
                    else {
                        // Replaced entries are rebuilt with type 2 and zero width and height. They
                        // keep the id from assignTrackIds, the group and the format index.
                        ExoTrack(
                            trackInfo = PlayerTrackInfo(
                                2,
                                false,
                                it.trackInfo.bitrate,
                                it.trackInfo.name,
                                "$lang#$idx",
                                0,
                                0,
                                0L,
                                it.trackInfo.id
                            ),
                            trackGroup = it.trackGroup,
                            index = it.index
                        )
                    }
                }
            }
        }.flatten()

/**
 * Keeps only the first track for each pixel count in flattened order, so 1280x720 and 720x1280
 * (both 921600) collapse into one entry. The result is then ordered by bitrate, highest first.
 */
internal fun List<List<ExoTrack>>.distinctByResolution(): List<ExoTrack> = this
    .flatten()
    .let { assignTrackIds(it) }
    .distinctBy { it.trackInfo.width * it.trackInfo.height }
    .sortedByDescending { it.trackInfo.bitrate }
