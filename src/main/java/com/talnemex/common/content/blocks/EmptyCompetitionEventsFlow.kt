/*
 * Emits exactly one null calendar item and then completes, acting as an empty source of
 * competition events.
 */
package com.talnemex.common.content.blocks

import com.talnemex.common.content.sport.CompetitionEventsCalendarItem
import kotlinx.coroutines.flow.FlowCollector

/** Emits a single null calendar item. */
internal class EmptyCompetitionEventsFlow : suspend (FlowCollector<CompetitionEventsCalendarItem?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<CompetitionEventsCalendarItem?>) {
        collector.emit(null)
    }
}
