/*
 * Binds the view model's minimized-control click handler into a no-argument callback.
 */
package com.talnemex.smartphone.screens.player.fullscreen

internal class MinimizedPlayerControlClick(private val receiver: FullScreenPlayerViewModel) : () -> Unit {
    override fun invoke(): Unit = receiver.onMinimizedPlayerControlClick()
}
