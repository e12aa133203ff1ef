package com.talnemex.common.content.blocks

import com.talnemex.difflist.Identifiable
import kotlinx.coroutines.flow.FlowCollector

/** Wraps each loaded block item into a list, dropping null items. */
class BlocksFlowCollector(
    private val downstream: FlowCollector<List<Identifiable>>
) : FlowCollector<Identifiable?> {
    override suspend fun emit(value: Identifiable?) {
        // A null item becomes an empty list rather than being skipped, so downstream still gets
        // one emission for each upstream value.
        downstream.emit(listOfNotNull(value))
    }
}
