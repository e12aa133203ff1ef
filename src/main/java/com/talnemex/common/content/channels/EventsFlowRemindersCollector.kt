/*
 * Forwards each reminder set downstream as the constructor's events list after
 * state.applyRemindersSet. The base list is the same for every emission.
 */
package com.talnemex.common.content.channels

import com.talnemex.common.content.events.items.EventsByDay
import kotlinx.coroutines.flow.FlowCollector

class EventsFlowRemindersCollector(
    private val downstream: FlowCollector<List<EventsByDay>>,
    private val state: ObserveChannelDetailsState,
    private val events: List<EventsByDay>,
) : FlowCollector<Set<Any>> {
    override suspend fun emit(value: Set<Any>) {
        downstream.emit(state.applyRemindersSet(events, value))
    }
}
