/*
 * Handles each sleep timer state on the view model and then rebuilds the view state.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import com.talnemex.smartphone.features.player.timer.SleepTimerState
import kotlinx.coroutines.flow.FlowCollector

internal class SleepTimerCollector(
    private val model: FullScreenPlayerViewModel
) : FlowCollector<SleepTimerState> {
    override suspend fun emit(value: SleepTimerState) {
        model.handleTimerState(value)
        // Runs after handleTimerState, so the refresh comes once the new timer state has been
        // handled.
        model.refreshViewState()
    }
}
