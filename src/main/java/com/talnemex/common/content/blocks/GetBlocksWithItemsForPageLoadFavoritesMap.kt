/*
 * Wraps a Long flow as a Boolean flow: each collection routes upstream values through
 * FavoritesChangeCollector, giving true where favorites changed.
 */
package com.talnemex.common.content.blocks

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GetBlocksWithItemsForPageLoadFavoritesMap(
    private val upstream: Flow<Long>,
    private val page: GetBlocksWithItemsForPage
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(FavoritesChangeCollector(collector, page))
}
