/*
 * Requests the next video when canEnterPictureInPicture is true; otherwise closes the player.
 */
package com.talnemex.smartphone.screens.player.fullscreen

internal fun toggleOverlayCoroutine(viewModel: FullScreenPlayerViewModel) {
    if (viewModel.canEnterPictureInPicture()) {
        viewModel.requestNextVideo()
    } else {
        viewModel.closePlayer()
    }
}
