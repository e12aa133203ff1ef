/*
 * Computes time edges: the latest end and earliest start among events, both read through a
 * supplied accessor, and local day starts shifted by whole days and floored to the hour.
 */
package com.talnemex.tv.guide.core

import ri.Callback1
import java.util.Calendar
import java.util.Date

/**
 * Helpers for event time calculations.
 */
object EventTimes {
    /**
     * Null on an empty list; the winning event's time is read once more after the search.
     */
    fun <TEvent> latestEventEnd(
        events: List<TEvent>,
        eventEndTime: Callback1<TEvent, Date>
    ): Date? = events.maxByOrNull { eventEndTime(it) }?.let { eventEndTime(it) }

    fun <TEvent> earliestEventStart(
        events: List<TEvent>,
        getEventStartTime: Callback1<TEvent, Date>
    ): Date? = events.minByOrNull { getEventStartTime(it) }?.let { getEventStartTime(it) }

    /**
     * Start of the local day shifted by [dayOffset] days, truncated to whole hours.
     */
    fun dayStartMillis(dayOffset: Int, timeMillis: Long): Long {
        val calendar = Calendar.getInstance().apply {
            this.timeInMillis = timeMillis
            set(Calendar.MILLISECOND, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.HOUR_OF_DAY, 0)
            add(Calendar.DAY_OF_MONTH, dayOffset)
        }
        // Floors epoch millis to whole hours, so in a +05:30 zone local midnight at 18:30 UTC
        // becomes 18:00 UTC.
        return (calendar.timeInMillis / (60 * 60 * 1000)) * (60 * 60 * 1000)
    }
}
