/*
 * Room queries mapping each cached image URL to a local file and a time.
 */
package com.talnemex.common.cache.image

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ImageCacheDao {
    /**
     * Returns the number of rows changed, so 0 means the url has no row.
     */
    @Query("UPDATE ImageEntity SET file=:file WHERE url=:url")
    suspend fun updateFile(url: String, file: String): Int

    /**
     * Strict comparison: rows with timeMs equal to time are not returned.
     */
    @Query("SELECT * FROM ImageEntity WHERE timeMs<:time")
    suspend fun getExpired(time: Long): List<ImageEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: ImageEntity): Long

    @Query("SELECT * FROM ImageEntity WHERE url=:url")
    suspend fun get(url: String): ImageEntity?
}
