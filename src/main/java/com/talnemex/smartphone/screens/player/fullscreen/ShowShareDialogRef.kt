/*
 * A callback that forwards a possibly null URL to the view model's share dialog.
 */
package com.talnemex.smartphone.screens.player.fullscreen

private class ShowShareDialogRef (private val model: FullScreenPlayerViewModel) : (String?) -> Unit {
    override operator fun invoke(url: String?) {
        model.showShareDialog(url)
    }
}
