/*
 * Hands the whole episode list to the downloads manager in one call, which queues or starts those
 * episodes' downloads.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.common.ManagerHolder
import com.talnemex.common.content.series.items.ShortEpisodeItem

internal suspend fun List<ShortEpisodeItem>.addSeasonDownloads() =
    ManagerHolder.downloadsManager.queueOrStartEpisodesDownload(this)
