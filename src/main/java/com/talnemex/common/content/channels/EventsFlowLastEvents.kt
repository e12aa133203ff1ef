/*
 * Emits whatever list the shared lastEvents holder currently contains, once per invoke call,
 * without fetching anything.
 */
package com.talnemex.common.content.channels

import com.talnemex.common.content.events.items.EventsByDay
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class EventsFlowLastEvents(
    private val lastEvents: Ref.ObjectRef<List<EventsByDay>>
) {
    suspend operator fun invoke(collector: FlowCollector<List<EventsByDay>>) {
        collector.emit(lastEvents.element)
    }
}
