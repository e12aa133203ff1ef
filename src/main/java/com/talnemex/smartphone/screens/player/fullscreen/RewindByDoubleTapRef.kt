/*
 * Wraps the view model as a three-argument function object, so it can be passed where a function
 * of that type is expected.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import com.talnemex.eventbasedplayer.state.RewindDirection

// Bound reference to FullScreenPlayerViewModel.rewindByDoubleTap.
private class RewindByDoubleTapRef(private val viewModel: FullScreenPlayerViewModel) : (RewindDirection, Float, Float) -> Unit {
    override fun invoke(
        type: RewindDirection,
        screenWidth: Float,
        screenHeight: Float,
    ) {
        // Passes the direction and both screen sizes on unchanged.
        viewModel.rewindByDoubleTap(type, screenWidth, screenHeight)
    }
}
