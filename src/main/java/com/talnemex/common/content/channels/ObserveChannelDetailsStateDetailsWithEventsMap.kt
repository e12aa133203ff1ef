/*
 * Wraps an events flow so that each emitted list turns into a pair of one fixed details item and
 * that list.
 */
package com.talnemex.common.content.channels

import com.talnemex.common.content.events.items.EventsByDay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveChannelDetailsStateDetailsWithEventsMap(
    private val source: Flow<List<EventsByDay>?>,
    private val details: ChannelDetailsItem,
) : Flow<Pair<ChannelDetailsItem, List<EventsByDay>?>> {
    override suspend fun collect(collector: FlowCollector<Pair<ChannelDetailsItem, List<EventsByDay>?>>) {
        // The flow is cold, so each collect call collects the source again, through a collector
        // that does the pairing.
        source.collect(ObserveChannelDetailsStateDetailsWithEventsMapCollector(collector, details))
    }
}
