/*
 * Receives ad states from the collection flow, logs each one with the scope and PlayerController's
 * active source, then passes it to PlayerController.updateAdState.
 */
package com.talnemex.common.player

import com.talnemex.common.features.advertisement.AdPlaybackState
import com.talnemex.utils.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/** Processes ad states */
internal class AdStateCollector(
    private val scope: CoroutineScope,
): FlowCollector<AdPlaybackState> {

    /**
     * Emitting only delegates, and the scope is used only for logging.
     */
    override suspend fun emit(value: AdPlaybackState) = emitAdState(value)

    private fun emitAdState(adState: AdPlaybackState) {
        Log.debugFor(scope, "observeState() adState = ${adState::class.java.name} chromecastState=${PlayerController.activeSource}")
        PlayerController.updateAdState(adState)
    }
}
