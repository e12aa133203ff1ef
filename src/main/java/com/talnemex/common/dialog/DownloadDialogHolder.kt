/*
 * Builds the download-related bottom sheets and alert dialogs for a content item and routes each
 * user choice to one of the callbacks supplied to the constructor. The option sheets are assembled
 * as ActionsBottomBarState lists and shown through ScreenDialogsHolder.showOrUpdateBottomSheet,
 * which is given a factory that binds an ActionsBottomBarHolder to the inflated view. Delete
 * choices in those sheets pass through a confirmation alert before deleteDownload runs, while
 * renewal offers renewDownload only for an expired stream.
 */
package com.talnemex.common.dialog

import android.content.res.Resources
import com.talnemex.common.AppResources
import com.talnemex.common.LayoutIds
import com.talnemex.common.StringResources
import com.talnemex.common.dialog.bottombar.ActionsBottomBarHolder
import com.talnemex.common.dialog.bottombar.ActionsBottomBarState
import com.talnemex.common.features.downloads.ContentNamedItem
import com.talnemex.common.features.downloads.DownloadQuality
import com.talnemex.common.helpers.notifyIfWiFiUnavailable
import com.talnemex.common.helpers.showUnavailableForUser
import com.talnemex.common.offline.DownloadInfo
import databinding.QualityDownloadBottomBarBinding

class DownloadDialogHolder(
    val dialogHelper: ScreenDialogsHolder,
    val resources: Resources,
    val pauseDownload: (ContentNamedItem) -> Unit,
    val resumeDownload: (ContentNamedItem) -> Unit,
    val deleteDownload: (ContentNamedItem) -> Unit,
    val renewDownload: (ContentNamedItem) -> Unit,
    val playOffline: (ContentNamedItem) -> Unit
) {
    /**
     * Offers Pause when info reports an active download, Resume when its state is PAUSED, and
     * Delete in every case. With null info, only Delete is offered.
     */
    fun showActiveDownloadOptions(item: ContentNamedItem, info: DownloadInfo?) {
        // listOfNotNull drops the conditional entries whose takeIf failed, so the sheet shows only
        // the actions that apply.
        val state = ActionsBottomBarState(actions = listOfNotNull(
            info?.takeIf { it.isActive }?.let {
                ActionsBottomBarState.Action(
                    iconRes = AppResources.ICON_PAUSE,
                    text = resources.getString(StringResources.PAUSE),
                    onClick = { pauseDownload(item) },
                )
            },
            info?.takeIf { it.state == DownloadInfo.State.PAUSED }?.let {
                ActionsBottomBarState.Action(
                    iconRes = AppResources.ICON_RESUME,
                    text = resources.getString(StringResources.RESUME),
                    onClick = { resumeDownload(item) },
                )
            },
            ActionsBottomBarState.Action(
                iconRes = AppResources.ICON_DELETE,
                text = resources.getString(StringResources.DELETE),
                onClick = { showDeleteContentDialog(item) },
            )
        )
        )
        dialogHelper.showOrUpdateBottomSheet(
            state = state,
            layoutRes = LayoutIds.ACTIONS_BOTTOM_BAR,
            stateClass = ActionsBottomBarState::class,
            false,
            null,
            false
        ) {
            // Binds the inflated view to the actions layout and gives the holder a callback that
            // hides the sheet through dialogHelper.
            ActionsBottomBarHolder(QualityDownloadBottomBarBinding.bind(it)) { dialogHelper.hide() }
        }
    }

    /**
     * Always offers exactly two actions, Play Offline and Delete, since neither entry can be null.
     */
    fun showCompletedDownloadOptions(item: ContentNamedItem) {
        val state = ActionsBottomBarState(actions = listOfNotNull(
            ActionsBottomBarState.Action(
                iconRes = AppResources.ICON_PLAY_OFFLINE,
                text = resources.getString(StringResources.PLAY_OFFLINE),
                onClick = { playOffline(item) },
            ),
            ActionsBottomBarState.Action(
                iconRes = AppResources.ICON_DELETE,
                text = resources.getString(StringResources.DELETE),
                onClick = { showDeleteContentDialog(item) },
            )
        )
        )
        dialogHelper.showOrUpdateBottomSheet(
            state = state,
            layoutRes = LayoutIds.ACTIONS_BOTTOM_BAR,
            stateClass = ActionsBottomBarState::class,
            false,
            null,
            false
        ) {
            ActionsBottomBarHolder(QualityDownloadBottomBarBinding.bind(it)) { dialogHelper.hide() }
        }
    }

    /**
     * Lists one action per DownloadQuality constant, in declaration order and without icons. The
     * chosen constant is passed to onQualitySelected.
     */
    fun showDownloadQualitySelection(onQualitySelected: (DownloadQuality) -> Unit) {
        dialogHelper.showOrUpdateBottomSheet(
            state = ActionsBottomBarState(
                DownloadQuality.values().map { quality ->
                    ActionsBottomBarState.Action(
                        iconRes = null,
                        text = resources.getString(quality.titleRes),
                        onClick = { onQualitySelected(quality) }
                    )
                }
            ),
            layoutRes = LayoutIds.ACTIONS_BOTTOM_BAR,
            stateClass = ActionsBottomBarState::class,
            false,
            null,
            false
        ) {
            ActionsBottomBarHolder(QualityDownloadBottomBarBinding.bind(it)) { dialogHelper.hide() }
        }
    }

    /**
     * Shows nothing of its own. It delegates to the notifyIfWiFiUnavailable helper on
     * dialogHelper.
     */
    fun showDownloadsDialog() {
        dialogHelper.notifyIfWiFiUnavailable(resources)
    }

    /**
     * The Delete actions of both option sheets route here, so deletion from a sheet needs this
     * confirmation. Only the positive button calls deleteDownload, and Cancel has no handler.
     */
    fun showDeleteContentDialog(item: ContentNamedItem) {
        dialogHelper.showAlertOnce {
            setTitle(StringResources.DELETE)
            // Formats the confirmation string with the item's contentName as its argument.
            setMessage(resources.getString(StringResources.DELETE_CONFIRM_MESSAGE, item.contentName))
            setPositiveButton(StringResources.DELETE_BUTTON) { _, _ -> deleteDownload(item) }
            setNegativeButton(android.R.string.cancel, null)
        }
    }

    /**
     * A null info counts as not expired. In that case the dialog shows the not-needed message with
     * a single OK button, and renewDownload is not reachable.
     */
    fun showRenewDownloadDialog(item: ContentNamedItem, info: DownloadInfo?) {
        dialogHelper.showAlertOnce {
            setTitle(StringResources.RENEW_TITLE)
            // Renewal is only offered when the stored download has expired
            if (info?.isStreamExpired == true) {
                setMessage(StringResources.RENEW_EXPIRED_MESSAGE)
                setPositiveButton(StringResources.RENEW_BUTTON) { _, _ -> renewDownload(item) }
                setNegativeButton(android.R.string.cancel, null)
            } else {
                setMessage(StringResources.RENEW_NOT_NEEDED_MESSAGE)
                setPositiveButton(android.R.string.ok, null)
            }
        }
    }

    fun showUnavailableForUser(item: ContentNamedItem) {
        // Hands the shared unavailable-for-user dialog a lambda that deletes this item through
        // deleteDownload.
        dialogHelper.showUnavailableForUser({ deleteDownload(item) })
    }
}
