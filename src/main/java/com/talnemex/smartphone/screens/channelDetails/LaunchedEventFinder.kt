/*
 * Finds a day's current event and pairs the day's index with the position of its first CURRENT
 * event.
 */
package com.talnemex.smartphone.screens.channelDetails

import com.talnemex.common.content.events.EventType
import com.talnemex.common.content.events.items.EventsByDay

private object LaunchedEventFinder : (Int, EventsByDay) -> Pair<Int, Int> {

    override fun invoke(eventsByDayIndex: Int, eventsByDay: EventsByDay): Pair<Int, Int> {
        // -1 means none: indexOfFirst returns it when nothing matches, and the elvis covers null
        // events; for example, day 2 with its second event CURRENT gives (2, 1).
        val launchedEventIndex =
            eventsByDay.events?.indexOfFirst { it.type == EventType.CURRENT }
                ?: -1
        return eventsByDayIndex to launchedEventIndex
    }
}
