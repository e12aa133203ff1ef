/*
 * Casts each value to PlayerControllerState and emits true only when its content identity is a
 * channel; a missing status or identity emits false.
 */
package com.talnemex.common.player

import com.talnemex.common.player.states.PlayerControllerState
import kotlinx.coroutines.flow.FlowCollector

class PlayerIdleOrChannelActiveCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val isAllowed = (value as PlayerControllerState).contentWithAvailability.contentStatus?.identity?.isChannel() ?: false
        collector.emit(isAllowed)
    }
}
