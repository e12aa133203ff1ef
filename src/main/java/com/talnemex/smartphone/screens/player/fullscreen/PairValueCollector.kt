/*
 * Shows a toast on the player view for each emitted pair, passing the string first and the Int
 * second.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import com.talnemex.smartphone.features.player.holders.PlayerUiHolderView
import kotlinx.coroutines.flow.FlowCollector

private class PairValueCollector(
    private val view: PlayerUiHolderView,
) : FlowCollector<Pair<String, Int>> {
    override suspend fun emit(value: Pair<String, Int>) {
        view.showToast(value.first, value.second)
    }
}
