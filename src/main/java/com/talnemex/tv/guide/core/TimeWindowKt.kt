package com.talnemex.tv.guide.core

import xi.EpgTimeWindow

/**
 * Returns the time window in epoch millis relative to the current day.
 *
 * @param daysBefore number of days before the current day where the window starts.
 * @param daysAfter number of days after the current day included in the window.
 */
fun dayWindow(daysBefore: Int, daysAfter: Int): EpgTimeWindow = buildDayWindow(daysBefore, daysAfter)

/**
 * Both edges are local day starts computed from the current time.
 */
private fun buildDayWindow(daysBefore: Int, daysAfter: Int): EpgTimeWindow {
    // The current time is read once so both edges are derived from the same moment.
    val now = System.currentTimeMillis()
    val startMillis = EventTimes.dayStartMillis(-daysBefore, timeMillis = now)
    // Adding one to daysAfter makes the end the start of the following day, so the last included
    // day is whole; with both values zero the window covers today only.
    val endMillis = EventTimes.dayStartMillis(daysAfter + 1, timeMillis = now)

    return EpgTimeWindow(startMillis, endMillis)
}
