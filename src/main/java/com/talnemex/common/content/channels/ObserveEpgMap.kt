package com.talnemex.common.content.channels

import com.talnemex.common.content.events.items.EventsByDay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each emitted events list to a copy of the channel details holding that list.
internal class ObserveEpgMap(private val upstream: Flow<*>, private val details: ChannelDetailsItem) : Flow<ChannelDetailsItem> {
    /**
     * The unchecked cast assumes the upstream emits lists; any other value fails here with a
     * ClassCastException during collection.
     */
    override suspend fun collect(collector: FlowCollector<ChannelDetailsItem>) = this.upstream.collect { value -> collector.emit(details.copy(eventsByDayList = value as List<EventsByDay>)) }
}
