/*
 * Forwards each download error from the flow it collects to the view model, which shows it.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.common.offline.DownloadErrorType
import kotlinx.coroutines.flow.FlowCollector

internal class DownloadErrorCollector internal constructor(
    private val viewModel: DownloadSeriesViewModel
) : FlowCollector<DownloadErrorType> {
    /**
     * Each emission triggers one display call, so repeated errors are each shown.
     */
    override suspend fun emit(value: DownloadErrorType) {
        viewModel.showDownloadError(value)
    }
}
