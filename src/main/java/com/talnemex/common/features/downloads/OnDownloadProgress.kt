/*
 * Forwards the progress percentage to DownloadsManager unchanged, without range checks.
 */
package com.talnemex.common.features.downloads

internal suspend fun onDownloadProgress(percent: Int) {
    DownloadsManager.reportProgress(percent)
}
