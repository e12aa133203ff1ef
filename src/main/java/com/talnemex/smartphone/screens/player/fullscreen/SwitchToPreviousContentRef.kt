package com.talnemex.smartphone.screens.player.fullscreen

import com.talnemex.common.player.PlayerController

// Bound reference to PlayerController.switchToPreviousContent; its Boolean result is ignored.
private class SwitchToPreviousContentRef(private val playerController: PlayerController) : () -> Unit {
    override fun invoke() {
        // The switch result is dropped here, so callers cannot tell whether a previous item
        // existed.
        playerController.switchToPreviousContent()
    }
}
