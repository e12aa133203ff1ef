package com.talnemex.common.cache

import com.talnemex.utils.Log

/**
 * Keeps the episode to series mapping in the episodes database; a failed read or write is logged
 * and treated as no data.
 */
object EpisodesDbManager {
    private val dao: EpisodeDao get() = EpisodeDaoHolder.episodesDao

    suspend fun getSeriesId(episodeId: String): String? = try {
        dao.get(episodeId)?.seriesId
    } catch (e: Exception) {
        Log.logError(null, EpisodesGetSeriesIdErrorLog(e))
        null
    }

    suspend fun put(list: List<EpisodeEntity>) {
        try {
            dao.insertAll(list)
        } catch (e: Exception) {
            Log.logError(null, EpisodesPutErrorLog(e))
        }
    }
}
