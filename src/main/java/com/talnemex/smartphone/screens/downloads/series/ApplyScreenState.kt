/*
 * Publishes the given screen state, which may be null, to the view model.
 */
package com.talnemex.smartphone.screens.downloads.series

internal fun applyScreenState(
    viewModel: DownloadSeriesViewModel,
    state: DownloadSeriesScreenState?
) {
    viewModel.mutableScreenState.value = state
}
