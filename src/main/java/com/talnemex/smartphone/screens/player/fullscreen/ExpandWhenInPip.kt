/*
 * Jumps the swipeable state to EXPANDED with no animation, and only when the picture-in-picture
 * flag reads true.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import androidx.compose.material.SwipeableState
import androidx.compose.runtime.State

internal suspend fun expandWhenInPip(
    swipeableState: SwipeableState<PlayerSwipeableState>,
    isInPip: State<Boolean>
) {
    if (isInPip.value) {
        swipeableState.snapTo(PlayerSwipeableState.EXPANDED)
    }
}
