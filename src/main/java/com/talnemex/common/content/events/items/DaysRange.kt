/*
 * An inclusive range of Days, compared by their midpoints, that can be walked one day at a time.
 * create orders its arguments, so start is never after endInclusive.
 */
package com.talnemex.common.content.events.items

data class DaysRange private constructor(
    override val start: Day,
    override val endInclusive: Day
) : ClosedRange<Day>, Iterable<Day> {
    /**
     * This tests for an empty endpoint day, not for start after end.
     */
    override fun isEmpty(): Boolean = start.isEmpty() || endInclusive.isEmpty()

    override fun iterator(): Iterator<Day> = DaysIterator(this)

    companion object {
        fun create(from: Day, to: Day) = DaysRange(
            minOf(from, to),
            maxOf(from, to)
        )

        val emptyDaysRange = DaysRange(Day.emptyDay, Day.emptyDay)
    }

    private class DaysIterator(val range: DaysRange) : Iterator<Day> {
        var next: Day? = range.start

        override fun next(): Day {
            val current = next ?: throw NoSuchElementException()
            // The following day is computed eagerly; once its midpoint passes endInclusive, next
            // becomes null and hasNext is false.
            val nextValue = current.copyWithDaysOffset(1).takeIf { range.contains(it) }
            next = nextValue
            return current
        }

        override fun hasNext(): Boolean {
            return next != null
        }
    }
}
