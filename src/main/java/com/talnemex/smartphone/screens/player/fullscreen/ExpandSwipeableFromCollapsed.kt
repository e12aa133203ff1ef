/*
 * Animates the swipeable state to EXPANDED, without checking whether it is currently collapsed.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import androidx.compose.material.SwipeableState

internal suspend fun expandSwipeableFromCollapsed(swipeableState: SwipeableState<PlayerSwipeableState>) {
    swipeableState.animateTo(PlayerSwipeableState.EXPANDED)
}
