/*
 * Wraps an upstream of nullable item lists so collectors receive every emission in order, with
 * null replaced by an empty list.
 */
package com.talnemex.common.content.blocks

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LoadBlockFlow(
    private val upstream: Flow<List<Any>?>
) : Flow<List<Any>> {
    override suspend fun collect(collector: FlowCollector<List<Any>>) {
        upstream.collect { items ->
            collector.emit(items ?: emptyList())
        }
    }
}
