/*
 * Models one calendar day as a start and end timestamp in the device's default time zone, where
 * the end is one millisecond before the next local midnight. Ordering, the id and day shifting all
 * use the midpoint, so any time inside a day gives the same bounds through fromTime.
 */
package com.talnemex.common.content.events.items

import com.talnemex.difflist.Identifiable
import java.io.Serializable
import java.util.Calendar
import java.util.Date

data class Day(
    val startAt: Date,
    val endAt: Date
) : Comparable<Day>, Identifiable, Serializable {
    /**
     * Midpoint of the bounds, e.g. start 0 and end 86_399_999 give 43_199_999; it lies well inside
     * the day, so re-truncating it stays on the same date.
     */
    val middleOfTheDay: Date = Date((startAt.time + endAt.time) / 2)

    override val id = middleOfTheDay.toString()

    /**
     * Both bounds are rebuilt from the midpoint, so the result is snapped to local midnights.
     */
    fun copyWithDaysOffset(daysOffset: Int): Day = copy(
        startAt = startTime(daysOffset, middleOfTheDay.time),
        endAt = endTime(daysOffset, middleOfTheDay.time)
    )

    override fun compareTo(other: Day): Int = middleOfTheDay.compareTo(other.middleOfTheDay)

    fun isEmpty(): Boolean = startAt == endAt

    fun isToday(): Boolean {
        val now = System.currentTimeMillis()
        // Strict comparisons: a clock reading exactly at startAt or endAt does not count as today.
        return startAt.time < now && now < endAt.time
    }

    operator fun rangeTo(other: Day): DaysRange = DaysRange.create(this, other)

    companion object {
        // Zeroing AM_PM and HOUR truncates to local midnight; whole days are then added, and
        // makeBeforeNextDay steps back 1 ms.
        private fun startTime(daysOffset: Int, time: Long, makeBeforeNextDay: Boolean = false): Date =
            Calendar.getInstance().also {
                it.timeInMillis = time
                it.set(Calendar.AM_PM, 0)
                it.set(Calendar.HOUR, 0)
                it.set(Calendar.MINUTE, 0)
                it.set(Calendar.SECOND, 0)
                it.set(Calendar.MILLISECOND, 0)
                it.add(Calendar.DATE, daysOffset)
                if (makeBeforeNextDay) {
                    it.add(Calendar.MILLISECOND, -1)
                }
            }.timeInMillis.let { Date(it) }

        // The following midnight minus 1 ms, e.g. 23:59:59.999.
        private fun endTime(daysOffset: Int, time: Long): Date = startTime(daysOffset + 1, time, true)

        fun fromTime(date: Date): Day = Day(
            startTime(0, date.time),
            endTime(0, date.time)
        )

        // Equal bounds, so isEmpty returns true.
        val emptyDay = Day(
            Date(0),
            Date(0)
        )
    }
}
