/*
 * Stores each preview image of a cached event as a row of the images table, converting to and from
 * Image.InternalImage; saveEvents writes these rows and EventEntity.toEvent turns them back into a
 * preview.
 */
package com.talnemex.common.content.events.db.room.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.talnemex.common.content.images.Image

/**
 * Images go with their event: deleting an event, directly or through its interval's cascade,
 * deletes them.
 */
@Entity(
    tableName = "images",
    foreignKeys = [ForeignKey(
        entity = EventEntity::class,
        parentColumns = ["id"],
        childColumns = ["event_id"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index(value = ["event_id"])]
)
data class ImageEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long? = null,
    val event_id: Long,
    val type: String,
    val url: String,
    val originalWidth: Int,
    val originalHeight: Int,
) {
    fun toInternalImage() = Image.InternalImage(
        type = type,
        url = url,
        originalWidth = originalWidth,
        originalHeight = originalHeight
    )

    companion object {
        // eventId must be the row id returned when the event was inserted, not its serverId.
        fun fromInternalImage(image: Image.InternalImage, eventId: Long) =
            ImageEntity(
                event_id = eventId,
                type = image.type,
                url = image.url,
                originalWidth = image.originalWidth,
                originalHeight = image.originalHeight,
            )
    }
}
