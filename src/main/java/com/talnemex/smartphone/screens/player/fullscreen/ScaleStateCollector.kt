/*
 * Copies each value from the analytics subscription into the view model, then rebuilds its view
 * state.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import kotlinx.coroutines.flow.collectLatest

private class ScaleStateCollector (private val model: FullScreenPlayerViewModel) {
    suspend operator fun invoke() {
        model.analytics.subscript().collectLatest {
            // Assigned before the refresh so the rebuilt view state reads the new value.
            model.scalePlaybackUrl = it
            model.refreshViewState()
        }
    }
}
