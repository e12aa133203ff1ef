package com.talnemex.common.features.downloads

import android.content.res.Resources
import com.talnemex.common.configs.getGlobalConfig
import com.talnemex.common.helpers.time.DurationFormatter
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Provides storage time utilities for downloaded content.
 */
object StorageTimeUtils {

    /**
     * Read once on first use; later config changes are not picked up.
     */
    private val defaultStorageTimeInDays by lazy {
        getGlobalConfig().baseConfig.defaultContentStorageTime
    }

    /**
     * Calculates the expiry time in milliseconds from the current time.
     *
     * @param days The number of days to calculate the expiry for.
     *             If null, uses the default content storage time.
     * @return The expiry time as a timestamp in milliseconds.
     */
    fun getExpiryTimeMillis(days: Int?): Long {
        // An explicit zero is kept, giving an expiry of the current time.
        val daysToAdd = days ?: getDefaultStorageTimeInDays()
        // Example: days = 3 adds 259,200,000 ms to the current time.
        return System.currentTimeMillis() + TimeUnit.DAYS.toMillis(daysToAdd.toLong())
    }

    /**
     * @return The default storage time for content in days.
     */
    @JvmName("defaultStorageTimeInDaysValue") private fun getDefaultStorageTimeInDays(): Int = defaultStorageTimeInDays

    /**
     * Formats the date for display in download contexts.
     *
     * Wraps the generic [DurationFormatter] to handle [Date] objects.
     *
     * @param resources The app resources for formatting.
     * @param date The date to format (can be null).
     * @param showDays If true, includes days in the output.
     * @return Formatted string representation of the date, or empty string if null.
     */
    fun formatDownloadDate(resources: Resources, date: Date?, showDays: Boolean): String {
        // A null date returns early with an empty string.
        val timeMillis = date?.time ?: return ""
        // A null from the formatter also maps to an empty string, so callers never get null.
        return DurationFormatter.formatUntil(resources, timeMillis, showDays) ?: ""
    }
}
