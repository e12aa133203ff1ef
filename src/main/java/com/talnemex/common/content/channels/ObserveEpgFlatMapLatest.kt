package com.talnemex.common.content.channels

import com.talnemex.common.content.events.items.DaysRange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Switches to the events flow of the latest channel details and emits the details with those events.
internal class ObserveEpgFlatMapLatest(private val state: ObserveChannelDetailsState, private val epgDaysFlow: Flow<DaysRange>) {
    /**
     * Always passes false as the third argument; each emitted events list becomes a details copy,
     * and emitAll suspends until that events flow completes.
     */
    suspend operator fun invoke(collector: FlowCollector<ChannelDetailsItem>, item: ChannelDetailsItem) = collector.emitAll(state.eventsFlow(item, this.epgDaysFlow, false).let { flow ->
        ObserveEpgMap(flow, item)
    })
}
