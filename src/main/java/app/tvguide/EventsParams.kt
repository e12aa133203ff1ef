/*
 * Holds a channel id with two dates that bound which events are wanted.
 */
package app.tvguide

import java.util.Date

data class EventsParams(
    val endsAfter: Date,
    val startsBefore: Date,
    val channelId: String
)
