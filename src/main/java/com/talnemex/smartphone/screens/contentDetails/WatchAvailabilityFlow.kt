/*
 * Turns a content-state flow into a flow of watch availability. Collecting it collects the source
 * and maps each state through WatchAvailabilityCollector. Nothing is cached, so each collection
 * collects the source anew.
 */
package com.talnemex.smartphone.screens.contentDetails

import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.vod.VodContentState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class WatchAvailabilityFlow(
    private val source: Flow<VodContentState>
) : Flow<WatchAvailabilityState> {
    override suspend fun collect(collector: FlowCollector<WatchAvailabilityState>) {
        source.collect(WatchAvailabilityCollector(collector))
    }

}
