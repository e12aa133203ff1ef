package com.talnemex.smartphone.screens.player.fullscreen

import androidx.compose.material.SwipeableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs the collapse animation in the given scope, because animateCollapse suspends and a click
 * callback cannot.
 */
internal class CollapseSwipeableAction(
    private val scope: CoroutineScope,
    private val swipeableState: SwipeableState<PlayerSwipeableState>
) : () -> Unit {

    override fun invoke() {
        scope.launch { swipeableState.animateCollapse() }
    }
}
