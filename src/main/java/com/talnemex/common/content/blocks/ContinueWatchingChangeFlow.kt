/*
 * Maps each upstream timestamp to true when the page reports a continue watching status other than
 * SAME since that time, and to false otherwise.
 */
package com.talnemex.common.content.blocks

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ContinueWatchingChangeFlow(
    private val upstream: Flow<Number>,
    private val page: GetBlocksWithItemsForPage
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ContinueWatchingChangeCollector(collector, page))
    }
}
