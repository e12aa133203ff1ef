/*
 * Room database type that CacheDbManager builds to get its CacheDao.
 */
package com.talnemex.common.cache

import androidx.room.RoomDatabase

abstract class CacheDatabase : RoomDatabase() {
    abstract fun cacheDao(): CacheDao
}
