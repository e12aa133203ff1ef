/*
 * Yields true while the source reports idle, and otherwise follows the controller's channel-active
 * state.
 */
package com.talnemex.common.player

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

class IdleOrChannelActiveFlow(private val source: Flow<Boolean>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // transformLatest cancels the inner player-state collection whenever the source emits
        // again, so a switch to idle stops channel updates at once.
        source.transformLatest { isIdle ->
            if (isIdle) {
                emitAll(flowOf(true))
            } else {
                emitAll(
                    PlayerController.getPlayerStateFlow()
                        .map {
                            // Repeats are filtered only within one non-idle stretch, so a true
                            // from idle can be followed by another true from here.
                            it.isChannelActive()
                        }.distinctUntilChanged()
                )
            }
        }.collect(collector)
    }
}
