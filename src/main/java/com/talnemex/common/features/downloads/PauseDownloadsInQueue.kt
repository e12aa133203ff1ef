/*
 * Sets progress value 3 on each listed download, notifying per id, and starts the next downloads
 * if the current one was listed.
 */
package com.talnemex.common.features.downloads

internal suspend fun pauseDownloadsInQueue(ids: List<String>) {
    ids.forEach {
        DownloadsManager.dao().updateProgressById(it, 3)
        DownloadsManager.notifyDownloadsChanged()
    }
    val noQueuedDownloads = DownloadsManager.currentState()?.id in ids
    if (noQueuedDownloads) {
        DownloadsManager.startNextDownloads()
    }
}
