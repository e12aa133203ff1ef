/*
 * Reduces a millisecond duration to a single value in days, hours or minutes and turns it into
 * localized text. formatUntil measures the time left until a given moment and picks a "left"
 * string. formatQuantity picks a plural resource and returns the value together with its text.
 */
package com.talnemex.common.helpers.time

import android.content.res.Resources
import com.talnemex.common.PluralResources
import com.talnemex.common.StringResources
import java.util.concurrent.TimeUnit

object DurationFormatter {
    private val hoursPerDay = TimeUnit.DAYS.toHours(1)
    private val minutesPerHour = TimeUnit.HOURS.toMinutes(1)

    /**
     * Hours are rounded up while days are truncated. For 90 min, hours becomes 2 and the result is
     * 2 HOURS. For exactly 24 h, 24 is not above 24, so the result is 24 HOURS. For exactly 60
     * min, 60 is not above 60, so the result is 60 MINUTES. For 51 h, the result is 2 DAYS.
     */
    private fun toDurationParts(durationMs: Long): Pair<Long, TimeUnit> {
        val days = TimeUnit.MILLISECONDS.toDays(durationMs)
        var hours = TimeUnit.MILLISECONDS.toHours(durationMs)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(durationMs)
        if (minutes - minutesPerHour * hours > 0) {
            // Check for hours with remainders
            hours++
        }

        return when {
            days > 0 && hours > hoursPerDay -> days to TimeUnit.DAYS
            hours > 0 && minutes > minutesPerHour -> hours to TimeUnit.HOURS
            else -> minutes to TimeUnit.MINUTES
        }
    }

    /**
     * Returns the value with the plural resource id for its unit, in short or full form.
     */
    private fun toPluralPart(durationMs: Long, short: Boolean): Pair<Long, Int> {
        val (value, timeUnit) = toDurationParts(durationMs)
        return when (timeUnit) {
            TimeUnit.DAYS -> value to if (short) PluralResources.daysShort else PluralResources.days
            TimeUnit.HOURS -> value to if (short) PluralResources.hoursShort else PluralResources.hours
            else -> value to if (short) PluralResources.minutesShort else PluralResources.minutes
        }
    }

    /**
     * A moment already in the past yields the expired text. When that branch is not taken, the
     * unit from toDurationParts picks which "left" string receives the value as its format
     * argument.
     */
    fun formatUntil(resources: Resources, timeMillis: Long, short: Boolean): String {
        val durationMillis = timeMillis - System.currentTimeMillis()
        val (value, timeUnit) = toDurationParts(durationMillis)
        return if (durationMillis < 0 || short) {
            resources.getString(StringResources.timeExpired)
        } else {
            when (timeUnit) {
                TimeUnit.DAYS -> resources.getString(StringResources.daysLeft, value)
                TimeUnit.HOURS -> resources.getString(StringResources.hoursLeft, value)
                else -> resources.getString(StringResources.minutesLeft, value)
            }
        }
    }

    fun formatQuantity(resources: Resources, durationMillis: Long, short: Boolean = false): Pair<Long, String> {
        val (value, quality) = toPluralPart(durationMillis, short)
        // The value is narrowed to Int only to choose the plural form; the Long value is returned
        // as is so callers can display it.
        return value to resources.getQuantityString(quality, value.toInt())
    }
}
