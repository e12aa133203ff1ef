/*
 * Names the two swipe positions of the player: expanded or collapsed.
 */
package com.talnemex.smartphone.screens.player.fullscreen

internal enum class PlayerSwipeableState {
    EXPANDED,
    COLLAPSED,
}
