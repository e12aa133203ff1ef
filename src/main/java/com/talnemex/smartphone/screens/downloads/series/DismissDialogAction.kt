/*
 * Wraps the view model's dialog dismissal as a no-argument function for use as a callback.
 */
package com.talnemex.smartphone.screens.downloads.series

internal class DismissDialogAction internal constructor(
    private val viewModel: DownloadSeriesViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.dismissDialog()
    }
}
