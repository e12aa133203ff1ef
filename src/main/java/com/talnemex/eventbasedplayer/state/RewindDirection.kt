package com.talnemex.eventbasedplayer.state

/**
 * Gives the two directions a rewind can move through playback.
 */
enum class RewindDirection {
    FORWARD,
    BACKWARD
}
