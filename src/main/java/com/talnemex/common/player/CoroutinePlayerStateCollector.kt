/*
 * Relays every coroutine player state to PlayerController.onPlayerStateChangedOf, passing
 * PlayerController itself as the first argument.
 */
package com.talnemex.common.player

import com.talnemex.eventbasedplayer.state.PlayerState2
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector for player state changes.
 */
internal object CoroutinePlayerStateCollector : FlowCollector<PlayerState2> {
    override suspend fun emit(value: PlayerState2) {
        handlePlayerState(value)
    }

    private fun handlePlayerState(it: PlayerState2) = PlayerController.onPlayerStateChangedOf(PlayerController, it)
}
