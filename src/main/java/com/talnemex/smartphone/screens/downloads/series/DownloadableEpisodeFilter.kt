/*
 * Predicate that keeps episodes marked downloadable only when the supplied downloads map holds no
 * entry under their id.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.common.features.downloads.DownloadItem

private class DownloadableEpisodeFilter(
    private val downloads: Map<String, DownloadItem.Episode>
) : (DownloadsEpisode) -> Boolean {
    override fun invoke(it: DownloadsEpisode): Boolean {
        return it.episode.downloadable && downloads[it.id] == null
    }
}
