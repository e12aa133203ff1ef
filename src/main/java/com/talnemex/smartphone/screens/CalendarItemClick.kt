package com.talnemex.smartphone.screens

import com.talnemex.common.content.sport.CompetitionEventsCalendarItem

/**
 * Click handler kept as a no-op so calendar items can be bound without navigation.
 */
object CalendarItemClick {
    fun handleCalendarItemClick(it: CompetitionEventsCalendarItem) {
        // Clicks on calendar items do nothing here.
    }
}
