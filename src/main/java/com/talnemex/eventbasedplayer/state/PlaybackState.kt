/*
 * Immutable snapshot of video and surface sizes, tracks, position, pause and buffering flags, text
 * and skip chapter.
 */
package com.talnemex.eventbasedplayer.state

data class PlaybackState(
    val videoSize: VideoSize,
    val surfaceSize: VideoSize,
    val tracksInfo: TracksInfo?,
    val progress: PlaybackPosition?,
    val paused: Boolean,
    val buffering: Boolean,
    val timedText: String?,
    val skipChapter: Chapter?
)
