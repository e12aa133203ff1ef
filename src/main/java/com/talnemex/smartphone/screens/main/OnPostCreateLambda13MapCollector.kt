/*
 * Emits, for each player state, whether its content status is non-null.
 */
package com.talnemex.smartphone.screens.main

import com.talnemex.common.player.states.PlayerControllerState
import kotlinx.coroutines.flow.FlowCollector

class OnPostCreateLambda13MapCollector<T>(private val downstream: FlowCollector<Boolean>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A value that is not a PlayerControllerState throws a ClassCastException here.
        val playerState = value as PlayerControllerState
        downstream.emit(playerState.contentWithAvailability.contentStatus != null)
    }
}
