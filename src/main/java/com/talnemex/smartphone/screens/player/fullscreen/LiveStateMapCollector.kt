/*
 * Supplies the per-value mapping that LiveStateFlow applies while collecting its source.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import com.talnemex.eventbasedplayer.state.PlaybackPosition
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards whether each received playback position is live.
 */
internal class LiveStateMapCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<PlaybackPosition> {
    /**
     * Any position that is not the Live subtype forwards false, and emit suspends until downstream
     * handles the value.
     */
    override suspend fun emit(value: PlaybackPosition) = collector.emit(value is PlaybackPosition.Live)
}
