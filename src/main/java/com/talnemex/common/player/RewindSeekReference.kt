/*
 * Wraps a PlayerControls so that calling this function with a millisecond position seeks to it.
 */
package com.talnemex.common.player

import app.player.PlayerControls

/**
 * Bound reference to [PlayerControls.seekTo].
 */
internal class RewindSeekReference(private val receiver: PlayerControls) : (Int) -> Unit {
    fun callSeekTo(positionMs: Int) = receiver.seekTo(positionMs)

    override fun invoke(positionMs: Int) {
        callSeekTo(positionMs)
    }
}
