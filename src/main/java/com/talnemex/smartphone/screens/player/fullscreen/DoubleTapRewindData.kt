/*
 * Carries a double-tap rewind: its direction, position difference and the tap's coordinates.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import com.talnemex.eventbasedplayer.state.RewindDirection

data class DoubleTapRewindData(
    val direction: RewindDirection,
    val positionDiff: Int,
    val eventX: Float,
    val eventY: Float,
)
