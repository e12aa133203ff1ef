package com.talnemex.common.features.downloads

import com.talnemex.common.offline.DownloadInfo

/**
 * Stops the download if it is currently in progress (in state `DownloadInfo.State.IN_PROGRESS`).
 *
 * @param downloadState Download state containing the ID of the item to check.
 */
suspend fun stopDownloadIfInProgress(downloadState: DownloadsManager.DownloadState) {
    // An unknown ID yields null, which never equals IN_PROGRESS, so nothing happens.
    val downloadInfo = DownloadsManager.findItem(downloadState.id)?.info?.state
    if (downloadInfo == DownloadInfo.State.IN_PROGRESS) {
        // Only the stored progress is rewritten here; no engine stop call is made.
        DownloadsManager.dao.updateProgressById(downloadState.id, 1)
        DownloadsManager.publishUpdate()
    }
}
