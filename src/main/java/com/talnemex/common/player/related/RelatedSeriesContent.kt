/*
 * Builds related content for a series from its episode cards in episode order, titled with the
 * series' content name and grouped by content groups derived from its seasons.
 */
package com.talnemex.common.player.related

import com.talnemex.common.content.series.items.SeriesDetailsItem
import com.talnemex.common.content.series.items.toContentGroups

internal fun relatedSeriesContent(item: SeriesDetailsItem): RelatedContentState.Content {
    // Each episode card shows its season number.
    val items = item.episodes.map { episode ->
        episode.cardItem.copy(
            cardInfo = episode.cardItem.cardInfo.copy(subtitle = episode.seasonNumberString),
        )
    }
    val groups = item.seasons.toContentGroups()
    return RelatedContentState.Content(items, item.contentName, groups)
}
