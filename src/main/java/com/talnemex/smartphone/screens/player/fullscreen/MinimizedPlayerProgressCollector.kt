package com.talnemex.smartphone.screens.player.fullscreen

import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.eventbasedplayer.state.PlaybackPosition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/**
 * Maps playback positions to the minimized player progress and emits it downstream.
 */
private class MinimizedPlayerProgressCollector<T>(
    private val downstream: FlowCollector<Float>,
    private val item: ProgramEventItem?,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Any value that is not a PlaybackPosition makes this cast throw.
        val progress: Float = when (val position = value as PlaybackPosition?) {
            is PlaybackPosition.Live ->
                item?.let {
                    // Live progress is elapsed wall-clock time over the program length, e.g. 30 of
                    // 60 minutes gives 0.5.
                    val duration = it.endAt.time - it.startAt.time
                    (System.currentTimeMillis() - it.startAt.time).toFloat() / duration.toFloat()
                }?.coerceIn(0f, 1f) ?: 0f
            is PlaybackPosition.Timeshift -> if (position.maxOffset > 0) (position.maxOffset - position.absPositionMs).toFloat() / position.maxOffset else 0f
            is PlaybackPosition.Vod -> if (position.durationMs > 0) position.positionMs.toFloat() / position.durationMs else 0f
            // No position means no progress, so the bar shows empty.
            null -> 0f
        }
        downstream.emit(progress)
    }
}

/**
 * The mini player's progress: the model's playback positions as a fraction of the content (or of
 * the live program [liveEvent]).
 */
internal fun FullScreenPlayerViewModel.getMinimizedProgressState(liveEvent: ProgramEventItem?): Flow<Float> =
    flow { playbackStateFlow.collect(MinimizedPlayerProgressCollector<PlaybackPosition?>(this, liveEvent)) }
