/*
 * Builds the alert dialogs shown when a download cannot be played, as extensions on
 * ScreenDialogsHolder that a screen calls on its own holder. Each function picks its title,
 * message and buttons from the state of the download, the user or the network. Deleting, renewing
 * and navigating are all left to callbacks the caller passes in. Four of the five functions use
 * showAlertOnce with a builder block, while the Wi-Fi notice builds an AlertDialogState and passes
 * it to showAlertByState.
 */
package com.talnemex.common.helpers

import android.content.res.Resources
import com.talnemex.common.StringResources
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.offline.OfflineModeManager
import com.talnemex.common.dialog.AlertDialogState
import com.talnemex.common.dialog.ScreenDialogsHolder
import com.talnemex.common.offline.DownloadInfo
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.connectivity.ConnectionStatus
import downloads.prefs.DownloadWifiOnlyPreference

fun ScreenDialogsHolder.showExpiredAndCannotConnectDialogFor(item: DownloadInfo, deleteDownload: (DownloadInfo) -> Unit) {
    showAlertOnce {
        setTitle(StringResources.downloadUnavailableTitle)
        // Only an expired stream offers deletion; any other cause gets a plain message with a
        // single OK button.
        if (item.isStreamExpired) {
            setMessage(StringResources.streamExpiredOfflineMessage)
            setPositiveButton(StringResources.dismiss, null)
            setNegativeButton(StringResources.deleteDownload) { _, _ ->
                deleteDownload(item)
            }
            // Cancel has an empty listener, so like Dismiss it only closes the dialog.
            setNeutralButton(android.R.string.cancel) { _, _ -> }
        } else {
            setMessage(StringResources.downloadUnavailableMessage)
            setPositiveButton(android.R.string.ok, null)
        }
    }
}

fun ScreenDialogsHolder.showExpiredDialogFor(downloadInfo: DownloadInfo, refreshExpirationDate: (DownloadInfo) -> Unit) {
    showAlertOnce {
        setTitle(StringResources.downloadUnavailableTitle)
        // Cancel is added before the branch, so both cases keep it next to their positive button.
        setNeutralButton(android.R.string.cancel) { _, _ -> }
        if (downloadInfo.isStreamExpired) {
            setMessage(StringResources.streamExpiredMessage)
            // Renew passes the item to the caller's refresh callback; the dialog itself changes
            // nothing.
            setPositiveButton(StringResources.renew) { _, _ -> refreshExpirationDate(downloadInfo) }
            setNegativeButton(StringResources.deleteDownload, null)
        } else {
            setMessage(StringResources.downloadUnavailableMessage)
            setPositiveButton(android.R.string.ok, null)
        }
    }
}

fun ScreenDialogsHolder.showSubscriptionInactiveDialog(
    item: DownloadInfo,
    goToContent: (DownloadInfo) -> Unit,
    deleteDownload: (DownloadInfo) -> Unit
) {
    showAlertOnce {
        setTitle(StringResources.downloadUnavailableTitle)
        setMessage(StringResources.downloadUnavailableMessage)
        // Renew here passes the item to goToContent, not to an expiration refresh.
        setPositiveButton(StringResources.renew) { _, _ ->
            goToContent(item)
        }
        setNeutralButton(android.R.string.cancel) { _, _ ->
        }
        setNegativeButton(StringResources.deleteDownload) { _, _ ->
            deleteDownload(item)
        }
    }
}


// Warns the user when downloads are limited to Wi-Fi and the device is not on Wi-Fi.
fun ScreenDialogsHolder.notifyIfWiFiUnavailable(resources: Resources) {
    // Nothing is shown when the Wi-Fi-only preference is off or the status is CONNECTED_WIFI; any
    // other status triggers the warning.
    if (DownloadWifiOnlyPreference.value && ConnectionManager.currentStatus() != ConnectionStatus.CONNECTED_WIFI) {
        val title = resources.getString(StringResources.wifiUnavailableTitle)
        val message = resources.getString(StringResources.wifiUnavailableMessage)
        showAlertByState(
            AlertDialogState(
                title = title,
                message = message,
                onResult = {
                    if (it == AlertDialogState.Result.POSITIVE) {
                        // Only a POSITIVE result calls hide(); any other result takes no extra
                        // action.
                        hide()
                    }
                }
            )
        )
    }
}


fun ScreenDialogsHolder.showUnavailableForUser(
    onDeleteItem: (() -> Unit)? = null,
    onGoToContent: (() -> Unit)? = null
) {
    // No title is set, so the dialog shows only the message and whichever buttons the checks below
    // allow.
    showAlertOnce {
        setMessage(StringResources.unavailableForUserMessage)
        setCancelable(true)
        if (onDeleteItem != null) {
            // The dialog is dismissed before the callback runs, so it is already closed when the
            // follow-up action starts.
            setNegativeButton(StringResources.deleteDownload) { dialog, _ ->
                dialog?.dismiss()
                onDeleteItem()
            }
        }
        // Go-to-content needs a callback, an online state and an authorized user; if any check
        // fails, the button is left out.
        if (onGoToContent != null && !OfflineModeManager.isOffline() && UserInfo.isAuthorized()) {
            setNeutralButton(StringResources.goToContent) { dialog, _ ->
                dialog?.dismiss()
                onGoToContent()
            }
        }
        // OK calls cancel rather than dismiss, so it behaves like the back press or outside tap
        // that setCancelable(true) allows.
        setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.cancel() }
    }
}
