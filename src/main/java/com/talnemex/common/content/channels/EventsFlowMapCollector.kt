/*
 * Handles each day range by fetching events from state and choosing a wider fetch when needed. It
 * then merges the result into the shared lastEvents list and emits the merged list downstream.
 */
package com.talnemex.common.content.channels

import com.talnemex.common.content.events.items.Day
import com.talnemex.common.content.events.items.DaysRange
import com.talnemex.common.content.events.items.EventsByDay
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class EventsFlowMapCollector(
    private val downstream: FlowCollector<List<EventsByDay>>,
    private val state: ObserveChannelDetailsState,
    private val lastEvents: Ref.ObjectRef<List<EventsByDay>>,
    private val details: ChannelDetailsItem,
    private val today: Day?,
    private val allDays: DaysRange,
) : FlowCollector<DaysRange> {
    override suspend fun emit(value: DaysRange) {
        // Any failure from getEventsByDays becomes an empty list, so the days that fetch should
        // have filled keep null events.
        suspend fun fetch(days: DaysRange): List<EventsByDay> = runCatching {
            state.getEventsByDays(details, days)
        }.getOrDefault(emptyList())

        val list = fetch(value)
        // When today has no events, load the whole range instead
        val newEvents =
            if (list.firstOrNull()?.day == today && list.firstOrNull()?.events.isNullOrEmpty()) {
                fetch(allDays)
            } else {
                list
            }.let { events ->
                // Keep already loaded days, fill the rest from the fetched ones
                lastEvents.element.map { day ->
                    day.copy(
                        events = day.events ?: events.firstOrNull { it.day == day.day }?.events
                    )
                }
            }
        // The holder is updated before emitting, so the downstream code already sees the merged
        // list in it.
        lastEvents.element = newEvents
        downstream.emit(newEvents)
    }
}
