/*
 * Turns a coroutine scope and a swipeable state into a plain no-argument callback. Each call
 * launches an expand animation in that scope and returns at once, without waiting for it.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import androidx.compose.material.SwipeableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ExpandSwipeableAction(
    private val scope: CoroutineScope,
    private val swipeableState: SwipeableState<PlayerSwipeableState>
) : () -> Unit {
    override fun invoke() {
        scope.launchExpandSwipeable()
    }

    private fun CoroutineScope.launchExpandSwipeable() {
        launch { expandSwipeable(swipeableState) }
    }
}
