/*
 * Turns swipe progress into a motion value where 0 means expanded and 1 means collapsed, including
 * at rest.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import androidx.compose.material.SwipeableState

internal class MotionProgressProvider(private val swipeableState: SwipeableState<PlayerSwipeableState>) : () -> Float {
    override fun invoke(): Float {
        val progress = swipeableState.progress
        // For example, swiping 30% of the way toward expanded gives 0.7.
        return if (progress.to == PlayerSwipeableState.EXPANDED) {
            1 - progress.fraction
        } else {
            progress.fraction
        }
    }
}
