/*
 * Applies each new controls mode from the controller to the view model and then refreshes the view
 * state.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

private suspend fun FullScreenPlayerViewModel.observeControlsMode() {
    // distinctUntilChanged drops repeated modes, and collectLatest cancels work on an older mode
    // when a newer one arrives.
    controlsModeController.controlsModeFlow().distinctUntilChanged().collectLatest {
        controlsModeFrom(it)
        refreshViewState()
    }
}
