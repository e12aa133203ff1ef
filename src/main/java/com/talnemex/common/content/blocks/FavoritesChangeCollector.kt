/*
 * Maps each Long from upstream to true only when the page reports CHANGED favorites data status
 * for it, otherwise false.
 */
package com.talnemex.common.content.blocks

import com.talnemex.common.content.DataStatus
import kotlinx.coroutines.flow.FlowCollector

class FavoritesChangeCollector(
    private val collector: FlowCollector<Boolean>,
    private val page: GetBlocksWithItemsForPage
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) = collector.emit(page.getFavoritesChangedDataStatus(value) == DataStatus.CHANGED)
}
