/*
 * Converts between Date and epoch-millisecond timestamps, passing null through both ways.
 */
package app.serialization

import java.util.Date

object DateMapper {

    fun toTimestamp(date: Date?): Long? = date?.time

    fun toDate(timestamp: Long?): Date? = timestamp?.let { Date(it) }
}
