/*
 * Turns a flow of player controller states into a flow of Booleans, one output per input state.
 */
package com.talnemex.smartphone.screens.main

import com.talnemex.common.player.states.PlayerControllerState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OnPostCreateLambda13Map(private val source: Flow<PlayerControllerState>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect call starts a new collection of the source.
        source.collect(OnPostCreateLambda13MapCollector<PlayerControllerState>(collector))
    }
}
