/*
 * Asks the shared downloads manager to resume the download with this id.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.common.ManagerHolder

internal suspend fun resumeDownloadItem(itemId: String) {
    ManagerHolder.downloadsManager.resumeDownload(itemId)
}
