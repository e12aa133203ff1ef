/*
 * For each channel details item, builds that item's events flow over the EPG day range and
 * forwards every events update paired with the item.
 */
package com.talnemex.common.content.channels

import com.talnemex.common.content.events.items.EventsByDay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import com.talnemex.common.content.events.items.DaysRange
import kotlinx.coroutines.flow.Flow

class ObserveChannelDetailsStateDetailsWithEventsFlatMapLatest(
    private val state: ObserveChannelDetailsState,
    private val epgDaysFlow: Flow<DaysRange>,
) {
    suspend fun invoke(collector: FlowCollector<Pair<ChannelDetailsItem, List<EventsByDay>?>>, item: ChannelDetailsItem) {
        // The events flow is built per item. emitAll then stays subscribed to it until it
        // completes or the collecting coroutine is cancelled.
        val events = state.eventsFlow(item, epgDaysFlow)
        collector.emitAll(ObserveChannelDetailsStateDetailsWithEventsMap(events, item))
    }
}
