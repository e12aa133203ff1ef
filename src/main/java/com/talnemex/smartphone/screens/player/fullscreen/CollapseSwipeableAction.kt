/*
 * Turns a coroutine scope and a swipeable state into a plain no-argument callback. Each call
 * launches a collapse animation in that scope and returns at once, without waiting for it.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import androidx.compose.material.SwipeableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CollapseSwipeableAction(
    private val scope: CoroutineScope,
    private val swipeableState: SwipeableState<PlayerSwipeableState>
) : () -> Unit {
    override fun invoke() {
        scope.launchCollapseSwipeable()
    }

    private fun CoroutineScope.launchCollapseSwipeable() {
        launch { collapseSwipeable(swipeableState) }
    }
}
