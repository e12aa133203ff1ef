/*
 * Room database type whose abstract accessor supplies an EpisodeDao.
 */
package com.talnemex.common.cache

import androidx.room.RoomDatabase

abstract class EpisodesDatabase : RoomDatabase() {
    abstract fun episodesDao(): EpisodeDao
}
