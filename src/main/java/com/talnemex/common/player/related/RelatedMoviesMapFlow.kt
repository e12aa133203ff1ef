package com.talnemex.common.player.related

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.paging.c_2

class RelatedMoviesMapFlow(
    private val upstream: Flow<c_2>,
    private val owner: ObserveRelatedContent,
) : Flow<RelatedContentState.Content> {
    /**
     * Each collection starts a fresh upstream collection wrapped by a new mapping collector.
     */
    override suspend fun collect(collector: FlowCollector<RelatedContentState.Content>) {
        upstream.collect(RelatedMoviesMapCollector(collector, owner))
    }
}
