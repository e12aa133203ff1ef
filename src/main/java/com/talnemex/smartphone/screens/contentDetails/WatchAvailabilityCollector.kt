/*
 * Passes only the availability of each VodContentState to the wrapped collector, so a
 * content-state flow can feed a consumer of WatchAvailabilityState.
 */
package com.talnemex.smartphone.screens.contentDetails

import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.vod.VodContentState
import kotlinx.coroutines.flow.FlowCollector

internal class WatchAvailabilityCollector(
    private val collector: FlowCollector<WatchAvailabilityState>
) : FlowCollector<VodContentState> {
    override suspend fun emit(value: VodContentState) {
        collector.emit(value.availability)
    }

}
