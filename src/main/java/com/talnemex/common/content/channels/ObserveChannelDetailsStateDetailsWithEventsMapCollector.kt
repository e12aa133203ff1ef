/*
 * Pairs each events list it receives with one fixed details item and sends the pair downstream.
 */
package com.talnemex.common.content.channels

import com.talnemex.common.content.events.items.EventsByDay
import kotlinx.coroutines.flow.FlowCollector

class ObserveChannelDetailsStateDetailsWithEventsMapCollector(
    private val collector: FlowCollector<Pair<ChannelDetailsItem, List<EventsByDay>?>>,
    private val details: ChannelDetailsItem,
) : FlowCollector<List<EventsByDay>?> {
    override suspend fun emit(value: List<EventsByDay>?) {
        // A null events list is passed through as the second value of the pair and is not replaced
        // here.
        collector.emit(details to value)
    }
}
