/*
 * Formats dates in a few fixed layouts, each chosen by an index into the pattern table. When the
 * app's configured language is Persian, the index goes to a hand-built layout made from Persian
 * calendar parts. Otherwise the cached SimpleDateFormat at that index does the work. The
 * formatters are created once, with the default locale at the time this object is first used.
 */
package com.talnemex.common.helpers.time

import com.talnemex.common.TvApplication
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {
    private val patterns = arrayOf(
        "d MMMM",
        "EE",
        "d MMMM\nEE",
        "d MMMM, EEEE",
        "dd.MM.yyyy",
        "d MMMM yyyy",
        "yyyy"
    )

    /**
     * Index-aligned with patterns. A later change of the default locale does not reach these
     * instances.
     */
    private val formatters = patterns.map { pattern -> SimpleDateFormat(pattern, Locale.getDefault()) }

    fun formatDayMonth(date: Date): String {
        return formatByPattern(0, date)
    }

    fun formatWeekday(date: Date): String {
        return formatByPattern(1, date)
    }

    fun formatDayMonthWeekday(date: Date): String {
        return formatByPattern(2, date)
    }

    fun formatShortDate(date: Date): String {
        return formatByPattern(4, date)
    }

    /**
     * The Persian check runs first, so the range check applies only to the SimpleDateFormat path;
     * an out-of-range index there yields an empty string.
     */
    private fun formatByPattern(i: Int, date: Date): String {
        return when {
            isPersianLocale() -> formatPersian(i, date)

            i in patterns.indices -> {
                this.formatters[i].format(date)
            }

            else -> {
                ""
            }
        }
    }

    private fun isPersianLocale(): Boolean {
        return TvApplication.instance.resources.configuration.locale.language == "fa"
    }

    private fun formatPersian(i: Int, date: Date): String {
        val simpleDate = PersianDateConverter.toPersian(PersianDateConverter.SimpleDate(date))!!
        return formatByMode(i, simpleDate, date)
    }

    // Builds the same layouts as the patterns above, using Persian calendar parts
    private fun formatByMode(
        i: Int,
        simpleDate: PersianDateConverter.SimpleDate,
        date: Date
    ): String {
        val locale = Locale.getDefault()
        val day = String.format(locale, "%d", simpleDate.day)
        var year = String.format(locale, "%d", simpleDate.year)
        val monthName = PersianDateConverter.getPersianMonthName(simpleDate.month)
        // Date.day is the Java weekday number (0 = Sunday) and is passed unchanged to the name
        // lookup.
        val weekDay = PersianDateConverter.getPersianWeekdayName(date.day)
        // year starts as the Persian year, so index 6 returns it as is; the other branches
        // overwrite it, and unknown indexes give an empty string.
        when (i) {
            0 -> year = "$day $monthName"
            1 -> year = weekDay!!

            2 -> year = "$day $monthName\n$weekDay"

            3 -> year = "$day $monthName $weekDay"

            // Uses the numeric month: day 5, month 3, year 1402 gives "5 3 1402".
            4 -> year = "$day ${simpleDate.month} $year"

            5 -> year = "$day $monthName $year"

            6 -> {}
            else -> year = ""
        }
        return year
    }
}
