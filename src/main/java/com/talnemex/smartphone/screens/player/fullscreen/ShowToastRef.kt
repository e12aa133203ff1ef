/*
 * Exposes the view model's showToast as a (String, Int) function object, passing text and length
 * on unchanged.
 */
package com.talnemex.smartphone.screens.player.fullscreen

// Bound reference to FullScreenPlayerViewModel.showToast.
private class ShowToastRef(private val viewModel: FullScreenPlayerViewModel) : (String, Int) -> Unit {
    override fun invoke(text: String, length: Int) {
        viewModel.showToast(text, length)
    }
}
