/*
 * Builds the episode Room database once, on first use of the object, under the cache base
 * directory.
 */
package com.talnemex.common.cache

import androidx.room.Room
import com.talnemex.common.TvApplication
import com.talnemex.libokhttp.CacheHelper

object EpisodeDaoHolder {
    private val app = TvApplication.instance

    /**
     * Without a migration for a schema change, tables are dropped and rebuilt, losing stored
     * episodes.
     */
    val episodesDao: EpisodeDao =
        Room.databaseBuilder(app, EpisodesDatabase::class.java, "${CacheHelper.baseDir}/episodes_database")
            .fallbackToDestructiveMigration()
            .build()
            .episodesDao()
}
