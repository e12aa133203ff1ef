/*
 * Builds related content for downloaded playback by looking up each context item id in the
 * downloads manager and keeping only episodes.
 */
package com.talnemex.common.player.related

import com.talnemex.common.ManagerHolder
import com.talnemex.common.features.downloads.DownloadItem
import com.talnemex.common.player.RelatedContentContext

internal suspend fun loadDownloadedRelatedContent(
    context: RelatedContentContext
): RelatedContentState.Content {
    // The cast throws unless the context is Downloaded, so callers must pass only that kind.
    val episodes = (context as RelatedContentContext.Downloaded).items
        .mapNotNull { ManagerHolder.downloadsManager.findDownloadItem(it.id) as? DownloadItem.Episode }
    // The title comes from the last episode's series name, or is empty when no episode was found.
    return RelatedContentState.Content(
        title = episodes.lastOrNull()?.seriesName.orEmpty(),
        items = episodes.map { it.cardItem }
    )
}
