/*
 * Room access for episode rows: bulk upsert and lookup by id.
 */
package com.talnemex.common.cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface EpisodeDao {
    /**
     * REPLACE overwrites any row with the same id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(list: List<EpisodeEntity>)

    /**
     * Null when no row has that id.
     */
    @Query("SELECT * FROM EpisodeEntity WHERE id=:id")
    suspend fun get(id: String): EpisodeEntity?
}
