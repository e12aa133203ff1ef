/*
 * Suspends while the swipeable player state animates to COLLAPSED, resuming when the animation
 * finishes.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import androidx.compose.material.SwipeableState

internal suspend fun collapseSwipeable(swipeableState: SwipeableState<PlayerSwipeableState>) {
    swipeableState.animateTo(PlayerSwipeableState.COLLAPSED)
}
