/*
 * Pairs a time interval with its events. The overlap check compares only the intervals.
 */
package app.tvguide

import com.talnemex.tv.guide.core.data.Interval

data class IntervalWithEvents<TEvent>(
    val interval: Interval,
    val events: List<TEvent>
) {
    fun overlaps(other: IntervalWithEvents<TEvent>) = interval.overlaps(other.interval)
}
