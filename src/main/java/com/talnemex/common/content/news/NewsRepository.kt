/*
 * Loads news details by id and keeps one LastLoadedDataCache per id, so repeated requests reuse
 * the earlier results.
 */
package com.talnemex.common.content.news

import com.talnemex.common.api.ApiSet
import com.talnemex.common.helpers.cache.LastLoadedDataCache

import java.util.concurrent.ConcurrentHashMap

import toothpick.InjectConstructor

@InjectConstructor
class NewsRepository {
    private val newsDetailsCacheMap = ConcurrentHashMap<String, LastLoadedDataCache<NewsDetailsItem>>()

    suspend fun getNewsDetails(id: String): NewsDetailsItem {
        // One cache per news id, created on first request
        val cache = newsDetailsCacheMap.getOrPut(id) {
            LastLoadedDataCache(60000L) {
                NewsDetailsItem.fromDto(ApiSet.news.getNews(id).data)
            }
        }
        return cache.getOrReload()
    }

    /**
     * Returns true once any request has registered a cache for this id, even if that load failed,
     * because the entry is stored before getOrReload runs.
     */
    fun hasInCache(newsId: String): Boolean = newsDetailsCacheMap[newsId] != null
}
