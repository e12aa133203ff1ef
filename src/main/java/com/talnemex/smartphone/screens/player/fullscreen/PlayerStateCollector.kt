/*
 * A FlowCollector that hands each player controller state to the view model's handlePlayerState,
 * used by the player state observer.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import com.talnemex.common.player.states.PlayerControllerState
import kotlinx.coroutines.flow.FlowCollector

internal class PlayerStateCollector(
    private val model: FullScreenPlayerViewModel
) : FlowCollector<PlayerControllerState> {
    override suspend fun emit(value: PlayerControllerState) {
        model.handlePlayerState(value)
    }
}
