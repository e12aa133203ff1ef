package com.talnemex.smartphone.screens.player.fullscreen

private class ShowToastRef (private val model: FullScreenPlayerViewModel) : (String, Int) -> Unit {
    override operator fun invoke(p0: String, p1: Int) {
        // Both arguments are passed to the view model unchanged and in order.
        model.showToast(p0, p1)
    }
}
