/*
 * Passes an episode to the shared downloads manager, which queues or starts its download.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.common.ManagerHolder
import com.talnemex.common.content.series.items.ShortEpisodeItem

suspend fun startDownloadEpisode(episode: ShortEpisodeItem) {
    ManagerHolder.downloadsManager.queueOrStartEpisodeDownload(episode)
}
