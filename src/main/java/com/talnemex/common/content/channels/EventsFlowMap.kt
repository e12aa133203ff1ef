/*
 * Adapts a flow of day ranges into a flow of merged events lists. The work for each range is done
 * by EventsFlowMapCollector. This class only forwards its constructor values to that collector.
 * The lastEvents holder is shared, so results written on one collection stay visible to the code
 * that reads it.
 */
package com.talnemex.common.content.channels

import com.talnemex.common.content.events.items.Day
import com.talnemex.common.content.events.items.DaysRange
import com.talnemex.common.content.events.items.EventsByDay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class EventsFlowMap(
    private val source: Flow<DaysRange>,
    private val state: ObserveChannelDetailsState,
    private val lastEvents: Ref.ObjectRef<List<EventsByDay>>,
    private val details: ChannelDetailsItem,
    private val today: Day?,
    private val allDays: DaysRange,
) : Flow<List<EventsByDay>> {
    override suspend fun collect(collector: FlowCollector<List<EventsByDay>>) {
        // Each collect call builds a new collector, but every collector writes into the same
        // lastEvents holder.
        source.collect(
            EventsFlowMapCollector(
                downstream = collector,
                state = state,
                lastEvents = lastEvents,
                details = details,
                today = today,
                allDays = allDays,
            )
        )
    }
}
