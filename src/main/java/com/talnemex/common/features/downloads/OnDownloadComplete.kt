/*
 * Forwards the finished download's byte size to DownloadsManager for saving.
 */
package com.talnemex.common.features.downloads

internal suspend fun onDownloadComplete(contentSizeBytes: Long) {
    DownloadsManager.saveContentSize(contentSizeBytes)
}
