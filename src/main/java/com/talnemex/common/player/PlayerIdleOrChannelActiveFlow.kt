/*
 * Turns a flow of PlayerControllerState into booleans by collecting the source through
 * PlayerIdleOrChannelActiveCollector, which reports whether a channel is active.
 */
package com.talnemex.common.player

import com.talnemex.common.player.states.PlayerControllerState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlayerIdleOrChannelActiveFlow(private val source: Flow<PlayerControllerState>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(PlayerIdleOrChannelActiveCollector(collector))
    }
}
