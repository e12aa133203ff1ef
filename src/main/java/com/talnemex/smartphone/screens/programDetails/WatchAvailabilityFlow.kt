/*
 * Turns a stream of program details states into a stream of their watch availability values. Each
 * upstream state emits its availability in arrival order, and repeated values are not filtered
 * out.
 */
package com.talnemex.smartphone.screens.programDetails

import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.programs.ProgramDetailsState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class WatchAvailabilityFlow(
    private val upstream: Flow<ProgramDetailsState>,
) : Flow<WatchAvailabilityState> {
    override suspend fun collect(collector: FlowCollector<WatchAvailabilityState>) {
        // The upstream is collected only when this flow is collected.
        upstream.collect {
            collector.emit(it.availability)
        }
    }
}
