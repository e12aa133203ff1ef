/*
 * Pairs a competition's program events with the sorted, distinct days on which those events start
 * or end, plus the calendar info they belong to.
 */
package com.talnemex.common.content.sport

import com.talnemex.common.content.events.items.Day
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.difflist.Identifiable

data class CompetitionEventsCalendarItem(
    val events: List<ProgramEventItem>,
    val days: List<Day>,
    val info: CompetitionCalendarInfo,
) : Identifiable {
    /**
     * Prefixes the competition id, so competition "42" gives "matches_calendar_42".
     */
    override val id = "matches_calendar_${info.competitionId}"

    companion object {
        fun fromEvents(
            info: CompetitionCalendarInfo,
            events: List<ProgramEventItem>,
        ): CompetitionEventsCalendarItem {
            // Both the start and the end day are added, so an event crossing midnight marks both
            // days; no events give an empty day list.
            val days = mutableListOf<Day>()
            for (event in events) {
                days += arrayOf(Day.fromTime(event.startAt), Day.fromTime(event.endAt))
            }
            return CompetitionEventsCalendarItem(
                events = events,
                days = days.distinct().sortedBy { it.startAt },
                info = info,
            )
        }
    }
}
