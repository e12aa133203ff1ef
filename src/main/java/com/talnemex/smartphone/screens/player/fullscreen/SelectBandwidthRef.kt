/*
 * A one-argument callback that hands the chosen bandwidth unchanged to the view model's
 * selectBandwidth.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import com.talnemex.eventbasedplayer.state.PlayerBandwidth

private class SelectBandwidthRef (private val model: FullScreenPlayerViewModel) : (PlayerBandwidth) -> Unit {
    override operator fun invoke(bandwidth: PlayerBandwidth) {
        model.selectBandwidth(bandwidth)
    }
}
