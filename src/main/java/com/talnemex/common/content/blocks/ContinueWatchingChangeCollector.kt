package com.talnemex.common.content.blocks

import com.talnemex.common.content.DataStatus
import kotlinx.coroutines.flow.FlowCollector

/** Emits whether the continue watching data changed since the given timestamp. */
class ContinueWatchingChangeCollector(
    private val downstream: FlowCollector<Boolean>,
    private val page: GetBlocksWithItemsForPage
) : FlowCollector<Number> {
    override suspend fun emit(value: Number) {
        val equals =
            page.getContinueWatchingChangedDataStatus(value.toLong()) != DataStatus.SAME
        // One boolean is emitted for each timestamp, even when it repeats the last value.
        downstream.emit(equals)
    }
}
