/*
 * Wraps the view model's stopPlayer call as a no-argument callback.
 */
package com.talnemex.smartphone.screens.player.fullscreen

internal class StopPlayerAction (private val receiver: FullScreenPlayerViewModel) : () -> Unit {
    override fun invoke(): Unit = receiver.stopPlayer()
}
