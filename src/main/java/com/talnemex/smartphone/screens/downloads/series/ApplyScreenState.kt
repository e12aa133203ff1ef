package com.talnemex.smartphone.screens.downloads.series

internal fun applyScreenState(
    viewModel: DownloadSeriesViewModel,
    state: ScreenState
) {
    // Replaces the previous state entirely; no merging with older values.
    viewModel.screenState.value = state
}
