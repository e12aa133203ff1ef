package dates

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Parses and formats the API's ISO 8601 dates ("2021-05-01T10:00:00+03:00", "...Z", optionally
 * with milliseconds). parseLocal reads a date without zone ("2021-05-01T10:00:00" or "2021-05-01")
 * in the device time zone.
 */
object DateParser {
    private const val ISO = "yyyy-MM-dd'T'HH:mm:ssXXX"
    private const val ISO_MILLIS = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
    private const val LOCAL = "yyyy-MM-dd'T'HH:mm:ss"
    private const val DATE_ONLY = "yyyy-MM-dd"

    // SimpleDateFormat is not thread-safe, so each call makes its own.
    private fun formatter(pattern: String) = SimpleDateFormat(pattern, Locale.US)

    private fun parseWith(patterns: List<String>, value: String): Date {
        for (pattern in patterns) {
            try {
                return formatter(pattern).parse(value) ?: continue
            } catch (e: ParseException) {
                // next pattern
            }
        }
        throw ParseException("Unparseable date: \"$value\"", 0)
    }

    /**
     * Throws ParseException when [value] is not an ISO 8601 date.
     */
    fun parse(value: String): Date = parseWith(listOf(ISO, ISO_MILLIS), value)

    /**
     * Returns [fallback] when [value] is null or does not parse.
     */
    fun parse(value: String?, fallback: Date?): Date? =
        value?.let { runCatching { parse(it) }.getOrNull() } ?: fallback

    fun parseDate(value: String): Date = parse(value)

    fun parseDateString(value: String): Date = parse(value)

    /**
     * Returns [fallback] when [value] does not parse.
     */
    fun parseLocal(value: String, fallback: Date?): Date? =
        runCatching { parseWith(listOf(LOCAL, DATE_ONLY), value) }.getOrNull() ?: fallback

    fun format(timeMillis: Long): String = formatter(ISO).format(Date(timeMillis))

    fun formatDateOnly(date: Date): String = formatter(DATE_ONLY).format(date)
}
