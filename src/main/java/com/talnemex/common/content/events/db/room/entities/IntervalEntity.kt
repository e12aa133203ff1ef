/*
 * Room row for one channel's time span plus the date it was requested; toInterval keeps only the
 * start and end.
 */
package com.talnemex.common.content.events.db.room.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.talnemex.tv.guide.core.data.Interval
import java.util.Date

@Entity(
    tableName = "intervals",
    indices = [Index(value = ["channelId", "startAt", "endAt"], unique = true)]
)
data class IntervalEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long? = null,
    val channelId: String,
    val startAt: Date,
    val endAt: Date,
    val requestDate: Date,
) {

    fun toInterval() = Interval(startAt, endAt)
}
