/*
 * Collects the info of every event across all days. It asks state for a reminder flow keyed by
 * that info and emits the events with reminders applied while that flow runs.
 */
package com.talnemex.common.content.channels

import com.talnemex.common.content.events.items.EventsByDay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ObserveChannelDetailsStateEventsFlowFlatMapLatest(
    private val state: ObserveChannelDetailsState
) {
    suspend operator fun invoke(collector: FlowCollector<List<EventsByDay>>, events: List<EventsByDay>) {
        val eventIdsWithInfos =
            events.flatMap { day -> day.events ?: emptyList() }
                .map { it.info }
        collector.emitAll(
            EventsFlowReminders(
                flow = state.eventsIdsWithRemindersFlow(eventIdsWithInfos),
                state = state,
                events = events,
            )
        )
    }
}
