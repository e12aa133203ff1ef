/*
 * Loads every blackout from the API into a single cached entry and answers per-channel queries
 * from it. Paging runs through ApiUtils.loadAll, and only the first page carries the stored etag
 * and update time; that page's etag is saved with the data. Queries use the cached entry while it
 * is still fresh, otherwise wait for the first value from the cache's observe flow, then filter by
 * channel and by availability flag.
 */
package com.talnemex.common.content.channels.blackouts

import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.ApiUtils
import com.talnemex.common.cache.DataWithTag
import com.talnemex.common.cache.DbCache
import com.talnemex.common.cache.formatDate
import com.talnemex.common.cache.toListItemsResult
import com.talnemex.common.content.events.Interval

import kotlinx.coroutines.flow.first

import java.util.concurrent.TimeUnit

object BlackoutsRepository {
    // All blackouts are cached as one entry
    private const val CACHE_ID = "all"

    /**
     * Entries expire after four hours; the request ignores the entry id because only the one entry
     * exists.
     */
    private val cache: DbCache<BlackoutItems> =
        DbCache(BlackoutItems::class.java, TimeUnit.HOURS.toMillis(4), request = { _, updateTime, etag ->
            var tag: String? = null
            val data = ApiUtils.loadAll<ShortBlackoutDto> { currentCount, countOnPage ->
                // Only the first page is requested with the etag and the update date
                ApiSet.blackouts.getBlackouts(
                    pageOffset = currentCount,
                    pageLimit = countOnPage,
                    reqETag = if (currentCount == 0) etag else null,
                    reqIfModifiedSince = if (currentCount == 0) updateTime?.let { formatDate(it) } else null
                ).toListItemsResult().also { if (currentCount == 0) tag = it.eTag }.list
            }
            DataWithTag(BlackoutItems(data.map { BlackoutItem.fromDto(it) }), tag)
        })

    // Uses the cached blackouts while they are fresh, otherwise waits for a reload
    private suspend fun getBlackoutsForChannels(channelIds: Set<String>): List<BlackoutItem> {
        if (channelIds.isEmpty()) return emptyList()
        // Any load or read failure gives an empty list, so callers treat the channels as having no
        // blackouts.
        return runCatching {
            val cached = DbCache.get(BlackoutItems::class.java, CACHE_ID, cache.validPeriodMs)?.item
            val blackouts = cached ?: cache.observe(CACHE_ID).first()
            blackouts.items.filter { it.channelId in channelIds }
        }.getOrElse { emptyList() }
    }

    /**
     * The result is keyed by channel id; a channel with no catch-up-blocking blackout has no key.
     */
    suspend fun getCatchupBlackoutIntervals(channelIds: Set<String>): Map<String, List<Interval>> {
        return getBlackoutsForChannels(channelIds)
            .filter { !it.catchupAvailable }
            .groupBy(
                keySelector = { it.channelId },
                valueTransform = { Interval(it.startAt, it.endAt) }
            )
    }

    /**
     * Keeps only blackouts during which live viewing is unavailable.
     */
    suspend fun getLiveChannelBlackouts(channelId: String): List<BlackoutItem> {
        return getBlackoutsForChannels(setOf(channelId))
            .filter { !it.liveAvailable }
    }

    suspend fun getCatchupBlackoutIntervals(channelId: String): List<Interval> {
        return getBlackoutsForChannels(setOf(channelId))
            .filter { !it.catchupAvailable }
            .map { Interval(it.startAt, it.endAt) }
    }

}
