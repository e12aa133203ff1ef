/*
 * Suspends while the swipeable player state animates to EXPANDED, resuming when the animation
 * finishes.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import androidx.compose.material.SwipeableState

internal suspend fun expandSwipeable(swipeableState: SwipeableState<PlayerSwipeableState>) {
    swipeableState.animateTo(PlayerSwipeableState.EXPANDED)
}
