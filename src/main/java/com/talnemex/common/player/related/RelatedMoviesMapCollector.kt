/*
 * Adapts each paging state into related-movies content by logging a debug line, then emitting the
 * state's items under a title string looked up again on every emission.
 */
package com.talnemex.common.player.related

import com.talnemex.common.StringResources
import com.talnemex.utils.Log
import com.talnemex.utils.TvLog
import kotlinx.coroutines.flow.FlowCollector
import app.paging.ItemsListState
import com.talnemex.common.content.cards.CardItem

class RelatedMoviesMapCollector(
    private val downstream: FlowCollector<RelatedContentState.Content>,
    private val owner: ObserveRelatedContent,
) : FlowCollector<ItemsListState<CardItem>> {
    override suspend fun emit(value: ItemsListState<CardItem>) {
        val log = Log
        // The check runs first, so no message is built or sent when no log sink exists.
        if (TvLog.hasLogSinks()) {
            TvLog.debugTagged(log.tag, "[rel] relatedMoviesFlow called")
        }

        val contentName = owner.resources.getString(StringResources.relatedMoviesTitle)
        downstream.emit(RelatedContentState.Content(value.items, contentName))
    }
}
