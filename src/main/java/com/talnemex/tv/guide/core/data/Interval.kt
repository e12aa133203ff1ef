/*
 * Closed time range between two dates, offering inclusive containment checks, an overlap test and
 * a midpoint.
 */
package com.talnemex.tv.guide.core.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class Interval(val start: Date, val end: Date) : Parcelable {
    constructor(startMillis: Long, endMillis: Long) : this(Date(startMillis), Date(endMillis))

    /**
     * Testing endpoints both ways also catches one range nested inside the other, and ranges
     * touching at one instant count as overlapping.
     */
    fun overlaps(other: Interval): Boolean =
        contains(other.start) || contains(other.end) || other.contains(start) || other.contains(end)

    fun containsTime(time: Long): Boolean = time <= end.time && start.time <= time

    operator fun contains(time: Date) = time in start..end

    val midpoint: Date
        get() = Date((start.time + end.time) / 2)
}
