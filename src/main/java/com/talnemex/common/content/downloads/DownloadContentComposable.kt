/*
 * Turns one-shot events from a DownloadContentHandler into dialogs, and draws a per-item download
 * button for Compose screens. initDownloadContentHolder builds a DownloadDialogHolder whose
 * actions call the handler. On each recomposition it handles any pending non-null event in the
 * handler's mutable state flows, then sets that flow back to null. DownloadButton reads the
 * handler's download info map, picks an icon and a click action from the item's state, and runs
 * the action through an authorization wrapper. The holder that initDownloadContentHolder returns
 * is what DownloadButton takes as dialogsHolder.
 */
package com.talnemex.common.content.downloads

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.talnemex.common.R
import com.talnemex.common.composable.CircularProgress
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.dialog.DownloadDialogHolder
import com.talnemex.common.dialog.ScreenDialogsHolder
import com.talnemex.common.features.downloads.ContentNamedItem
import com.talnemex.common.helpers.showExpiredAndCannotConnectDialogFor
import com.talnemex.common.helpers.showExpiredDialogFor
import com.talnemex.common.helpers.showSubscriptionInactiveDialog
import com.talnemex.common.offline.DownloadInfo
import com.talnemex.common.utils.iconTint

@Composable
fun initDownloadContentHolder(
    downloadHandler: DownloadContentHandler,
    parentDialogsHolder: ScreenDialogsHolder,
    onPlayContent: (ContentIdentity) -> Unit,
    onGoToContent: (ContentNamedItem) -> Unit
): DownloadDialogHolder {
    // Read outside remember because remember's calculation block may not read composition locals.
    val resources = LocalContext.current.resources
    // Has no keys, so the holder and its lambdas are built once and keep the downloadHandler from
    // the first composition.
    val holder = remember {
        DownloadDialogHolder(
            dialogHelper = parentDialogsHolder,
            resources = resources,
            pauseDownload = { downloadHandler.pauseDownload(it) },
            resumeDownload = { downloadHandler.resumeDownload(it) },
            deleteDownload = { downloadHandler.deleteDownload(it) },
            renewDownload = { downloadHandler.renewDownload(it) },
            playOffline = { downloadHandler.openDownloadedContent(it) })
    }
    // Setting the flow back to null makes each event fire once; without it the action would repeat
    // on every recomposition while the value stayed set.
    downloadHandler.eventPlayOffline.collectAsState().value?.let {
        onPlayContent(it)
        downloadHandler.eventPlayOffline.value = null
    }
    // The event carries an item and its DownloadInfo pair; confirming the dialog deletes that
    // item's download.
    downloadHandler.eventShowExpiredAndCannotConnectDialog.collectAsState().value?.let { (item, info) ->
        holder.dialogHelper.showExpiredAndCannotConnectDialogFor(info) {
            downloadHandler.deleteDownload(item)
        }
        downloadHandler.eventShowExpiredAndCannotConnectDialog.value = null
    }
    // Here the dialog's action renews the download instead of deleting it.
    downloadHandler.eventShowExpiredDialog.collectAsState().value?.let { (item, info) ->
        holder.dialogHelper.showExpiredDialogFor(info) {
            downloadHandler.renewDownload(item)
        }
        downloadHandler.eventShowExpiredDialog.value = null
    }
    downloadHandler.eventSubscriptionInactiveDialog.collectAsState().value?.let { (item, info) ->
        holder.dialogHelper.showSubscriptionInactiveDialog(
            item = info,
            goToContent = remember(onGoToContent, item) { { _: DownloadInfo -> onGoToContent(item) } },
            deleteDownload = { downloadHandler.deleteDownload(item) }
        )
        downloadHandler.eventSubscriptionInactiveDialog.value = null
    }
    // Only the presence of a value matters: it opens the general downloads dialog.
    downloadHandler.eventNotifyIfWiFiUnavailable.collectAsState().value?.let {
        holder.showDownloadsDialog()
        downloadHandler.eventNotifyIfWiFiUnavailable.value = null
    }
    downloadHandler.eventNeedSelectDownloadQuality.collectAsState().value?.let {
        // The chosen quality starts the download of the item carried by the event.
        holder.showDownloadQualitySelection { quality ->
            downloadHandler.startDownload(it, quality)
        }
        downloadHandler.eventNeedSelectDownloadQuality.value = null
    }
    return holder
}

@Composable
fun DownloadButton(
    downloadHandler: DownloadContentHandler,
    dialogsHolder: DownloadDialogHolder,
    item: ContentNamedItem,
    modifier: Modifier = Modifier,
    tint: Color = MaterialTheme.colors.iconTint(),
    runIfAuthorizedOrSignIn: (() -> Unit) -> Unit
) {
    // Renders nothing until the map has loaded, which is when it is no longer null.
    val downloadInfoMap = downloadHandler.downloadInfoMap
        .collectAsState()
        .value ?: return
    val downloadInfo = downloadInfoMap[item.id]
    // With no info yet, the allowed flag passed is null.
    if (!downloadHandler.canBeDownloaded(item, downloadInfo?.accessItem?.allowed)) return
    // The branches are checked in order and the first match wins; for example, a download that is
    // both not allowed and expired shows the unavailable dialog.
    val (image, listener) = if (downloadInfo == null) {
        R.drawable.download to {
            downloadHandler.startDownload(
                item
            )
            // The explicit Unit makes this lambda () -> Unit, matching the other branches,
            // whatever startDownload returns.
            Unit
        }
    } else if (!downloadInfo.isAllowed) {
        R.drawable.warning to { dialogsHolder.showUnavailableForUser(item) }
    } else if (downloadInfo.isAccessExpired) {
        R.drawable.warning to { dialogsHolder.showRenewDownloadDialog(item, downloadInfo) }
    } else if (downloadInfo.state == DownloadInfo.State.ERROR) {
        R.drawable.warning to { dialogsHolder.showActiveDownloadOptions(item, downloadInfo) }
    } else if (downloadInfo.isActive) {
        R.drawable.progress to { dialogsHolder.showActiveDownloadOptions(item, downloadInfo) }
    } else if (downloadInfo.isPausedOrFailed) {
        R.drawable.resume to { dialogsHolder.showActiveDownloadOptions(item, downloadInfo) }
    } else {
        R.drawable.play to { dialogsHolder.showCompletedDownloadOptions(item) }
    }
    // Each click hands the chosen action to runIfAuthorizedOrSignIn, which decides whether to run
    // it.
    val listenerWithAuth = remember(runIfAuthorizedOrSignIn, listener) { { runIfAuthorizedOrSignIn(listener) } }
    Box(modifier = Modifier.wrapContentSize(), contentAlignment = Alignment.Center) {
        if (image == R.drawable.progress) {
            // A percentsDownloaded of 40 becomes 0.4 progress; 0 or missing info passes null
            // instead.
            val percentsInt = downloadInfo?.percentsDownloaded?.toFloat() ?: 0F
            CircularProgress(
                modifier = Modifier.size(24.dp),
                progress = if (percentsInt > 0F) percentsInt / 100F else null,
                color = tint
            )
        }
        IconButton(onClick = listenerWithAuth, modifier = modifier) {
            Icon(
                painter = painterResource(id = image),
                contentDescription = null,
                tint = if (image == R.drawable.warning) MaterialTheme.colors.error else tint
            )
        }
    }
}
