/*
 * A stateless singleton that maps each DownloadsEpisode to the episode item it wraps; one shared
 * instance serves every call.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.common.content.series.items.ShortEpisodeItem

private object ShortEpisodeSelector : (DownloadsEpisode) -> ShortEpisodeItem {
    override fun invoke(it: DownloadsEpisode): ShortEpisodeItem {
        return it.episode
    }
}
