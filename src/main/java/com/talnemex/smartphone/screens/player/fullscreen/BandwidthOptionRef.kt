/*
 * A no-argument callback that tells the controls controller the bandwidth option was selected,
 * once per invocation.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import com.talnemex.smartphone.features.player.ControlsModeController

private class BandwidthOptionRef (private val model: ControlsModeController) : () -> Unit {
    override operator fun invoke() {
        model.onBandwidthOptionSelected()
    }
}
