/*
 * Room database at schema version 1 holding only the image table, exposing its DAO.
 */
package com.talnemex.common.cache.image

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [ImageEntity::class], version = 1)
abstract class ImageCacheDatabase: RoomDatabase() {
    abstract fun getImageDao(): ImageCacheDao
}
