/*
 * Loads series details with the flag set to true and emits them; only when visible does it then
 * emit a copy carrying episode watch progress.
 */
package com.talnemex.common.player.related

import com.talnemex.common.RepositoryHolder
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.series.items.SeriesDetailsItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

internal suspend fun FlowCollector<SeriesDetailsItem>.emitRelatedSeries(
    contentIdentity: ContentIdentity,
    isVisible: Boolean,
    owner: ObserveRelatedContent,
) {
    val series =
        RepositoryHolder.seriesRepository.getSeriesDetails(
            contentIdentity,
            true,
        )

    // Details go out before the progress lookup, so collectors get them without waiting.
    emit(series)

    if (!isVisible) {
        return
    }

    // first() takes a single progress snapshot, so later progress changes are not emitted here.
    val progresses = owner.watchProgressRepository.observeProgresses(
        series.episodes.map { it.id },
    ).first()
    if (progresses != null) {
        emit(series.copyWithEpisodesProgresses(progresses))
    }
}
