/*
 * A cold flow: each collect runs the paging upstream through a new RelatedMoviesMapCollector, so
 * every collector gets its own upstream run and mapping.
 */
package com.talnemex.common.player.related

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.paging.ItemsListState
import com.talnemex.common.content.cards.CardItem

class RelatedMoviesMapFlow(
    private val upstream: Flow<ItemsListState<CardItem>>,
    private val owner: ObserveRelatedContent,
) : Flow<RelatedContentState.Content> {
    override suspend fun collect(collector: FlowCollector<RelatedContentState.Content>) {
        upstream.collect(RelatedMoviesMapCollector(collector, owner))
    }
}
