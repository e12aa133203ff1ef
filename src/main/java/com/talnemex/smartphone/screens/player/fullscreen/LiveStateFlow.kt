/*
 * Maps a playback position flow to a Boolean flow that is true while the position is live.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import com.talnemex.eventbasedplayer.state.PlaybackPosition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LiveStateFlow(private val source : Flow<PlaybackPosition>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collection subscribes to the source again, because the mapping happens inside
        // collect.
        source.collect(LiveStateMapCollector(collector))
    }

}
