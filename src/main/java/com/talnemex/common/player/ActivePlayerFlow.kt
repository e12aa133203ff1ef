/*
 * Turns each PlayerState2 from the source into a Boolean that is true only for Active; repeats
 * pass through because nothing removes them.
 */
package com.talnemex.common.player

import com.talnemex.eventbasedplayer.state.PlayerState2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActivePlayerFlow(private val source: Flow<PlayerState2>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect { value -> collector.emit(value is PlayerState2.Active) }
    }
}
