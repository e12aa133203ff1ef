/*
 * Turns each season into a content group titled by its last episode's uppercased season number,
 * counting the season's episodes.
 */
@file:JvmName("SeriesDetailsItemKt")

package com.talnemex.common.content.series.items

import com.talnemex.common.player.related.ContentGroup
import java.util.Locale

fun List<SeasonItem>.toContentGroups(): List<ContentGroup> {
    return map { season ->
        ContentGroup(
            id = season.id,
            title = season.episodes.lastOrNull()?.seasonNumberString?.uppercase(Locale.getDefault()) ?: "",
            itemsCount = season.episodes.size
        )
    }
}
