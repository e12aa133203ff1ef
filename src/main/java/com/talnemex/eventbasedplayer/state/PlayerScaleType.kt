package com.talnemex.eventbasedplayer.state

/**
 * Enumerates the three scale modes the player state can carry.
 */
enum class PlayerScaleType {
    CENTER_INSIDE,
    CENTER_CROP,
    FIT_XY
}
