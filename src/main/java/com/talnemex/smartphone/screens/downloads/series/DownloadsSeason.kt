/*
 * Builds the model for one season from a season item and a map of episode downloads keyed by
 * episode id. An episode keeps its download info when the map has an entry for it. The season is
 * flagged while any downloadable episode still has no download info.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.common.content.Progress
import com.talnemex.common.content.series.items.SeasonItem
import com.talnemex.common.features.downloads.DownloadItem
import com.talnemex.difflist.Identifiable

data class DownloadsSeason(
    override val id: String,
    val number: Int,
    val episodes: List<DownloadsEpisode>,
    val hasEpisodesToDownload: Boolean
) : Identifiable {

    companion object {
        fun create(
            seasonItem: SeasonItem,
            downloadInfo: Map<String, DownloadItem.Episode>?
        ): DownloadsSeason = DownloadsSeason(
            id = seasonItem.id,
            number = seasonItem.number,
            episodes = seasonItem.episodes.map { episodeItem ->
                DownloadsEpisode(
                    episode = episodeItem.episode,
                    playableInfo = episodeItem.playableInfo,
                    progress = Progress.Static(episodeItem.watchedPercents.toFloat()),
                    downloadInfo = downloadInfo?.get(episodeItem.id)?.info
                )
            },
            hasEpisodesToDownload = seasonItem.episodes.any { episodeItem ->
                episodeItem.episode.downloadable && downloadInfo?.get(episodeItem.id)?.info == null
            }
        )
    }
}
