package com.talnemex.smartphone.screens.player.fullscreen

import com.talnemex.common.player.PlayerController

// Bound reference to PlayerController.switchToNextContent; its Boolean result is ignored.
private class SwitchToNextContentRef(private val playerController: PlayerController) : () -> Unit {
    override fun invoke() {
        // The Boolean returned by the switch is discarded, so a failed switch goes unreported.
        playerController.switchToNextContent()
    }
}
