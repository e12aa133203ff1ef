/*
 * Turns each upstream visibility flag into the fixed range when true, or IntRange.EMPTY when
 * false.
 */
package com.talnemex.common.player.related

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VisibleIndexRangeFlow(private val upstream: Flow<Boolean>, private val range: IntRange) :
    Flow<IntRange> {
    override suspend fun collect(collector: FlowCollector<IntRange>) {
        // Each collect starts its own upstream collection and emits once per flag.
        upstream.collect { isVisible ->
            collector.emit(if (isVisible) range else IntRange.EMPTY)
        }
    }
}
