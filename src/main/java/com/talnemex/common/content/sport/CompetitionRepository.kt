/*
 * Loads sports competitions, match details and paged match lists from the competition API.
 * Competitions and match details are held per id in two concurrent maps of LastLoadedDataCache.
 * Each cache is created on first request with a one-hour duration and a loader lambda, and every
 * call then goes through getOrReload. Match pages are fetched on each call without caching.
 */
package com.talnemex.common.content.sport

import app.paging.ItemsChunk
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.ManagerHolder
import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.ApiUtils
import com.talnemex.common.api.PaginationParams
import com.talnemex.common.content.sport.dtos.MatchDto
import com.talnemex.common.content.sport.items.MatchDetailsItem
import com.talnemex.common.helpers.cache.LastLoadedDataCache
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import toothpick.InjectConstructor

@InjectConstructor
class CompetitionRepository {
    /**
     * Keyed by competition id; nothing in this class removes entries.
     */
    private val competitionCacheMap = ConcurrentHashMap<String, LastLoadedDataCache<CompetitionItem>>()
    private val matchesCacheMap = ConcurrentHashMap<String, LastLoadedDataCache<MatchDetailsItem>>()

    suspend fun getCompetition(id: String): CompetitionItem {
        return competitionCacheMap.getOrPut(id) {
            LastLoadedDataCache(TimeUnit.HOURS.toMillis(1L)) {
                CompetitionItem.fromDto(ApiSet.competition.getCompetition(id).data)
            }
        }.getOrReload()
    }

    suspend fun getMatchDetails(
        id: String,
    ): MatchDetailsItem {
        // The entry is inserted before getOrReload runs, so hasMatchInCache reports true even if
        // that first load fails.
        return matchesCacheMap.getOrPut(id) {
            LastLoadedDataCache(TimeUnit.HOURS.toMillis(1L)) {
                val response = ApiSet.competition.getMatchDetails(id).data
                // Without an event or channelId, the item is built from the response alone.
                response.event?.channelId?.let { channelId ->
                    // Channel and blackouts are loaded in parallel
                    val (channel, blackouts) = coroutineScope {
                        val loadChannel = async { RepositoryHolder.channelsRepository.get(channelId) }
                        val loadBlackouts = async { RepositoryHolder.blackoutsRepository.getCatchupBlackoutIntervals(channelId) }
                        loadChannel.await() to loadBlackouts.await()
                    }
                    // The NTP time is read when the loader runs, so a cached item keeps its load
                    // time.
                    MatchDetailsItem.fromDto(
                        response,
                        Date(ManagerHolder.ntp.currentTimeMillis()),
                        blackouts,
                        channel
                    )
                } ?: MatchDetailsItem.fromDto(
                    response,
                    Date(ManagerHolder.ntp.currentTimeMillis())
                )
            }
        }.getOrReload()
    }

    suspend fun getMatches(
        competitionId: String,
        pagination: PaginationParams
    ): ItemsChunk<PaginationParams, MatchDto> {
        return ApiUtils.mapResponseToChunk(
            ApiSet.competition.getMatches(
                competitionId = competitionId,
                pageOffset = pagination.offset,
                pageSize = pagination.limit,
                filterIdIn = null
            ),
            pagination,
            { copy(offset = it) }
        )
    }

    fun hasMatchInCache(matchId: String): Boolean {
        return matchesCacheMap[matchId] != null
    }
}
