/*
 * Declares the Room database that holds cached intervals, their events and those events' images,
 * with Converters registered for the date and rating columns. All reads and writes declared here
 * go through IntervalDao.
 */
package com.talnemex.common.content.events.db.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.talnemex.common.content.events.db.room.daos.IntervalDao
import com.talnemex.common.content.events.db.room.entities.EventEntity
import com.talnemex.common.content.events.db.room.entities.ImageEntity
import com.talnemex.common.content.events.db.room.entities.IntervalEntity

/**
 * Schema version 1 with export on, so changing any entity's columns needs a version bump and a
 * migration.
 */
@Database(
    entities = [
        ImageEntity::class,
        EventEntity::class,
        IntervalEntity::class,
    ],
    version = 1,
    exportSchema = true
)
@TypeConverters(
    Converters::class,
)
abstract class EventsDb : RoomDatabase() {
    abstract fun IntervalDao(): IntervalDao
}
