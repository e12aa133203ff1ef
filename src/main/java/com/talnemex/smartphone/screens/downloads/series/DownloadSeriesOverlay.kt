/*
 * Models the overlay for the series downloads screen: either an actions bottom bar with its
 * dismiss callback, or an alert dialog.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.common.dialog.bottombar.ActionsBottomBarState
import com.talnemex.smartphone.screens.common.AlertDialogUiState

sealed class DownloadSeriesOverlay {
    data class ActionsList(
        val bottomBar: ActionsBottomBarState,
        val onDismiss: (() -> Unit)
    ) : DownloadSeriesOverlay()

    data class Alert(
        val dialog: AlertDialogUiState
    ) : DownloadSeriesOverlay()
}
