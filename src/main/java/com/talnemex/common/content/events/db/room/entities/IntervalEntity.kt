package com.talnemex.common.content.events.db.room.entities

import com.talnemex.tv.guide.core.data.Interval
import java.util.Date

/**
 * Row for one loaded guide interval of a channel; id is null until the database assigns one.
 */
data class IntervalEntity(
    val id: Long? = null,
    val channelId: String,
    val startAt: Date,
    val endAt: Date,
    val requestDate: Date,
) {

    /**
     * Keeps only the bounds, so channelId, requestDate and id are dropped.
     */
    fun toInterval() = Interval(startAt, endAt)
}
