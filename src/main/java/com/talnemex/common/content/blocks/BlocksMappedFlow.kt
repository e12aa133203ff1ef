/*
 * Adapts a flow of nullable items into a flow of lists: each null becomes an empty list, and each
 * item becomes a one-element list.
 */
package com.talnemex.common.content.blocks

import com.talnemex.difflist.Identifiable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BlocksMappedFlow(
    private val upstream: Flow<Identifiable?>
) : Flow<List<Identifiable>> {
    override suspend fun collect(collector: FlowCollector<List<Identifiable>>) {
        upstream.collect(BlocksFlowCollector(collector))
    }
}
