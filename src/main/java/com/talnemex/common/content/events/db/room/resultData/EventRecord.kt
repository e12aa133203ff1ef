/*
 * Room query result joining one event row with its image rows, then turning both into a
 * RawEventItem through EventEntity.toEvent.
 */
package com.talnemex.common.content.events.db.room.resultData

import androidx.room.Embedded
import androidx.room.Relation
import com.talnemex.common.content.events.db.room.entities.EventEntity
import com.talnemex.common.content.events.db.room.entities.ImageEntity
import com.talnemex.common.content.events.items.RawEventItem

data class EventRecord(
    @Embedded
    val event: EventEntity,
    @Relation(parentColumn = "id", entityColumn = "event_id")
    val images: List<ImageEntity>? = null,
) {

    fun toRawEventItem(): RawEventItem = event.toEvent(images)
}
