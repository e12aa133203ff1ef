package com.talnemex.smartphone.screens.player.fullscreen

/**
 * The two resting states of the player swipe.
 */
private enum class PlayerSwipeableState {
    EXPANDED,
    COLLAPSED,
}
