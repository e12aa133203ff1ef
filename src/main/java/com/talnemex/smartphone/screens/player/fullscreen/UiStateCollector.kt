/*
 * For each emitted DoubleTapRewindData value, shows the double-tap rewind indicator on the player
 * view using that data.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import com.talnemex.smartphone.features.player.holders.PlayerUiHolderView
import kotlinx.coroutines.flow.FlowCollector

private class UiStateCollector(
    private val view: PlayerUiHolderView,
) : FlowCollector<DoubleTapRewindData> {
    override suspend fun emit(value: DoubleTapRewindData) {
        view.showDoubleTapRewind(value)
    }
}
