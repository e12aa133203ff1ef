/*
 * Mirrors each Chromecast connection state into PlayerController, switching the active player only
 * when the state moves into or out of Connected, and then always publishing the cast state.
 */
package com.talnemex.common.player

import app.player2.PlayerState
import com.talnemex.utils.Log
import com.talnemex.utils.TvLog
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector for Chromecast connection state changes.
 */
internal object ChromecastStateCollector : FlowCollector<PlayerState> {
    override suspend fun emit(value: PlayerState) {
        handleState(value)
    }

    private fun handleState(state: PlayerState) {
        if (TvLog.isEnabled()) {
            TvLog.debugTagged(Log.callerTag(), "Chromecast state = ${state::class.java.name}")
        }
        // Read before the setActiveSource call below so that the comparison uses the state held
        // before this emission.
        val wasCast = PlayerController.activeSource is PlayerState.Connected
        PlayerController.setActiveSource(state)
        val isCast = state is PlayerState.Connected
        // For example, Connected.Idle following another Connected state leaves the active player
        // unchanged.
        if (wasCast != isCast) {
            PlayerController.updateActivePlayer()
        }
        // Connected but not idle: clear the pending auto-start flag.
        if (isCast && state !is PlayerState.Connected.Idle) {
            PlayerController.setAutoStartPending(false)
        }
        PlayerController.publishCastState()
    }
}
