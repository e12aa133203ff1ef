/*
 * Refreshes the expiration time of this episode's download item, and does nothing when the manager
 * finds no item for the id.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.common.ManagerHolder

internal suspend fun DownloadsEpisode.renewDownload() = with(ManagerHolder.downloadsManager) {
    findDownloadItem(id)?.let {
        refreshExpirationTimeFor(it)
    }
}
