/*
 * Stores one cached event as a row of the events table tied to its interval, converting to and
 * from RawEventItem. fromRawEvent flattens the event for saving and keeps only the preview's
 * updateInterval, because the preview's images go to their own table. toEvent rebuilds the item
 * from this row plus those image rows.
 */
package com.talnemex.common.content.events.db.room.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.talnemex.common.content.base.RatingItem
import com.talnemex.common.content.events.items.RawEventItem
import com.talnemex.common.content.images.Image
import java.util.Date

/**
 * Deleting an interval deletes its events through CASCADE, and the index on interval_id spares
 * that from scanning the table.
 */
@Entity(
    tableName = "events",
    foreignKeys = [ForeignKey(
        entity = IntervalEntity::class,
        parentColumns = ["id"],
        childColumns = ["interval_id"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index(value = ["interval_id"])]
)
/**
 * id stays null until Room assigns the row key on insert, while serverId keeps the event's own id,
 * so one event saved under two intervals makes two rows.
 */
data class EventEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long? = null,
    val interval_id: Long,
    val serverId: String,
    val name: String,
    val subtitle: String?,
    val startAt: Date,
    val endAt: Date,
    val updateInterval: Int?,
    val descriptionHtml: String,
    val channelId: String,
    val programId: String,
    val ratingItem: RatingItem?,
    val isCatchupBlackout: Boolean,
    val competitionId: String?,
    val seasonNumber: String?,
    val episodeNumber: String?,
) {

    /**
     * A null preview gives no preview, while an empty image list still gives an Image with no
     * images and the stored updateInterval.
     */
    fun toEvent(preview: List<ImageEntity>?) = RawEventItem(
        id = serverId,
        name = name,
        subtitle = subtitle,
        startAt = startAt,
        endAt = endAt,
        preview = preview?.map { it.toInternalImage() }?.let { images ->
            Image(images, updateInterval)
        },
        descriptionHtml = descriptionHtml,
        channelId = channelId,
        programId = programId,
        ratingItem = ratingItem,
        isCatchupBlackout = isCatchupBlackout,
        competitionId = competitionId,
        seasonNumber = seasonNumber,
        episodeNumber = episodeNumber,
    )

    companion object {
        // intervalId must be the row id of an interval already inserted, or the foreign key
        // rejects the row.
        fun fromRawEvent(event: RawEventItem, intervalId: Long) = EventEntity(
            interval_id = intervalId,
            serverId = event.id,
            name = event.name,
            subtitle = event.subtitle,
            startAt = event.startAt,
            endAt = event.endAt,
            updateInterval = event.preview?.updateInterval,
            descriptionHtml = event.descriptionHtml,
            channelId = event.channelId,
            programId = event.programId,
            ratingItem = event.ratingItem,
            isCatchupBlackout = event.isCatchupBlackout,
            competitionId = event.competitionId,
            seasonNumber = event.seasonNumber,
            episodeNumber = event.episodeNumber,
        )
    }
}
