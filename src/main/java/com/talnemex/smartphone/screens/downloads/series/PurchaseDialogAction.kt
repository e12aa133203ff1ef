/*
 * Dialog callback that sends a purchase event for the content, then closes the dialog.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.common.content.purchasableContent.Purchasable

internal class PurchaseDialogAction internal constructor(
    private val viewModel: DownloadSeriesViewModel,
    private val purchase: Purchasable.Content
) : () -> Unit {
    override fun invoke() {
        // tryEmit does not suspend, so it can run from this plain function before dismissal.
        viewModel.mutableEvents.tryEmit(DownloadSeriesViewModel.Event.Purchase(purchase))
        viewModel.dismissDialog()
    }
}
