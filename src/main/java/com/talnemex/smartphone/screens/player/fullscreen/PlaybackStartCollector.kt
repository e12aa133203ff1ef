/*
 * For each emitted Unit, asks the player view to restore its orientation first and only then
 * invokes the callback.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import com.talnemex.smartphone.features.player.holders.PlayerUiHolderView
import kotlinx.coroutines.flow.FlowCollector

private class PlaybackStartCollector(
    private val view: PlayerUiHolderView,
    private val callback: () -> Unit,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        view.restoreOrientation()
        callback()
    }
}
