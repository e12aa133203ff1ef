/*
 * Wraps a PlayerControls so that calling this no-argument function pauses it.
 */
package com.talnemex.common.player

import app.player.PlayerControls

/**
 * Bound reference to [PlayerControls.pause].
 */
internal class RewindPauseReference(private val receiver: PlayerControls) : () -> Unit {
    fun callPause() = receiver.pause()

    override fun invoke() {
        callPause()
    }
}
