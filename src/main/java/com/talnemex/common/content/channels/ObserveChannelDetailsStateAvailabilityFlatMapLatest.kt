/*
 * Forwards watch-availability states for a given set of params to a collector, using the player
 * held by the shared ObserveChannelDetailsState.
 */
package com.talnemex.common.content.channels

import com.talnemex.common.ManagerHolder
import com.talnemex.common.content.accessability.WatchAvailabilityParams
import com.talnemex.common.content.accessability.WatchAvailabilityState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull

class ObserveChannelDetailsStateAvailabilityFlatMapLatest(
    private val state: ObserveChannelDetailsState,
) {
    suspend fun invoke(collector: FlowCollector<WatchAvailabilityState>, params: WatchAvailabilityParams) {
        // emitAll suspends for as long as the availability flow runs, and nulls are filtered out
        // first, so the collector only ever receives non-null states.
        collector.emitAll(ManagerHolder.observeWatchAvailabilityState.invoke(params, state.player).filterNotNull())
    }
}
