/*
 * Turns a flow of reminder sets into a flow of events lists. Each set is applied by
 * EventsFlowRemindersCollector to the same fixed events list.
 */
package com.talnemex.common.content.channels

import com.talnemex.common.content.events.items.EventsByDay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EventsFlowReminders(
    private val flow: Flow<Set<Any>>,
    private val state: ObserveChannelDetailsState,
    private val events: List<EventsByDay>,
) : Flow<List<EventsByDay>> {
    override suspend fun collect(collector: FlowCollector<List<EventsByDay>>) {
        // The result keeps emitting until the reminder flow completes.
        flow.collect(
            EventsFlowRemindersCollector(
                collector,
                state,
                events,
            )
        )
    }

}
