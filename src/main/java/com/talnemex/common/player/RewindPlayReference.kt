/*
 * Wraps a PlayerControls so that calling this no-argument function starts its playback.
 */
package com.talnemex.common.player

import app.player.PlayerControls

/**
 * Bound reference to [PlayerControls.play].
 */
internal class RewindPlayReference(private val receiver: PlayerControls) : () -> Unit {
    fun callPlay() = receiver.play()

    override fun invoke() {
        callPlay()
    }
}
