/*
 * A callback that, like DialogDismissHandler, forwards each invocation to the view model's
 * onDialogDismissed.
 */
package com.talnemex.smartphone.screens.downloads.series

private class OverlayDismissHandler(private val receiver: DownloadSeriesViewModel) : () -> Unit {
    override fun invoke() {
        receiver.onDialogDismissed()
    }
}
