/*
 * Passes the raw error code what on to DownloadsManager unchanged.
 */
package com.talnemex.common.features.downloads

internal suspend fun onDownloadError(what: Int) {
    DownloadsManager.reportDownloadError(what)
}
