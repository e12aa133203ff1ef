/*
 * Room query result for one interval and its events, each loaded with its images through
 * EventRecord, then converted to the domain IntervalWithEvents type.
 */
package com.talnemex.common.content.events.db.room.resultData

import androidx.room.Relation
import com.talnemex.common.content.events.db.room.entities.EventEntity
import com.talnemex.common.content.events.items.RawEventItem
import com.talnemex.tv.guide.core.data.Interval
import app.tvguide.IntervalWithEvents
import java.util.Date

data class IntervalWithEventsResult(
    val id: Long = 0L,
    val channelId: String? = "",
    val startAt: Date? = null,
    val endAt: Date? = null,
    @Relation(entity = EventEntity::class, parentColumn = "id", entityColumn = "interval_id")
    val events: List<EventRecord>,
) {

    // Returns null when the interval bounds are not known.
    fun toIntervalWithEvents(): IntervalWithEvents<RawEventItem>? {
        // Both bounds must be set, so a row with only startAt filled still yields null.
        return if (startAt != null && endAt != null && events != null) {
            IntervalWithEvents(Interval(startAt, endAt), events.map { it.toRawEventItem() })
        } else {
            null
        }
    }
}
