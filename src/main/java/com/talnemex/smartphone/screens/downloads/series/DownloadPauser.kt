/*
 * Suspends while the shared downloads manager pauses this episode's download, looked up by id.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.common.ManagerHolder

internal suspend fun DownloadsEpisode.pauseDownload() = ManagerHolder.downloadsManager.pauseDownload(id)
