/*
 * Interface default methods put a DbCache layer in front of requestCardsChunk, the one method
 * implementers must supply. getCardsChunk fetches a page without validators and stores it,
 * getCachedListStateOrEmpty reads that stored entry back as list state, and getFlow lets DbCache
 * refetch with a modified-since date and eTag before trimming the result to the page limit. All of
 * them share one cache key built from the implementing class name plus params.id, scoped by
 * profile.
 */
package com.talnemex.common.content

import app.paging.ItemsChunk
import app.paging.ItemsListState
import com.talnemex.common.cache.DataWithTag
import com.talnemex.common.cache.DbCache
import com.talnemex.common.cache.formatDate
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardsParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.util.concurrent.TimeUnit

interface CachedCardsRepository {
    /**
     * A cache miss yields an empty state marked as loading, so it reads as pending rather than as
     * a list with no cards.
     */
    suspend fun getCachedListStateOrEmpty(params: CardsParams): ItemsListState<CardInfo> =
        DbCache
            .get<CardsCachedItems>(
                clazz = CardsCachedItems::class.java,
                id = getId(params),
                profileId = params.profile.orEmpty(),
            )
            ?.item
            ?.let { ItemsListState(it.items, it.hasMore) }
            ?: ItemsListState(items = emptyList(), isLoading = true)

    suspend fun getCardsChunk(params: CardsParams): ItemsChunk<CardsParams, CardInfo> {
        val (data, tag) = requestCardsChunk(params = params, ifModifiedSince = null, eTag = null)
        // Only first pages are cached, and an empty response never overwrites what is stored;
        // hasMore is true whenever the response carries next-page params.
        if (params.pagination.offset == 0 && data.items.isNotEmpty()) {
            DbCache.put(
                item = CardsCachedItems(
                    items = data.items,
                    hasMore = data.nextChunkParams != null,
                ),
                id = getId(params),
                profileId = params.profile.orEmpty(),
                tag = tag,
            )
        }
        return data
    }

    fun getFlow(
        params: CardsParams,
        maxAgeMs: Long = TimeUnit.HOURS.toMillis(1),
        livePeriodMs: Long = TimeUnit.DAYS.toMillis(14),
        useStale: Boolean = false,
    ): Flow<CardsCachedItems> = DbCache
        .getFlow(
            clazz = CardsCachedItems::class.java,
            id = getId(params),
            updatePeriodMs = maxAgeMs,
            // -1 lets getFlow emit a cached entry of any age
            validPeriodMs = if (useStale) -1 else livePeriodMs,
            profileId = params.profile.orEmpty(),
        ) { _, ifModifiedSince, eTag ->
            val (data, tag) = requestCardsChunk(params, ifModifiedSince?.let { formatDate(it) }, eTag)
            DataWithTag(
                CardsCachedItems(
                    items = data.items,
                    hasMore = data.nextChunkParams != null,
                ),
                tag,
            )
        }
        .map {
            // The cached entry can hold more than this request's limit; with 30 stored and a limit
            // of 20, the flow emits the first 20 and sets hasMore to true even if the stored flag
            // was false.
            if (it.items.size > params.pagination.limit) {
                it.copy(items = it.items.subList(0, params.pagination.limit), hasMore = true)
            } else {
                it
            }
        }

    suspend fun requestCardsChunk(params: CardsParams, ifModifiedSince: String?, eTag: String?): DataWithTag<ItemsChunk<CardsParams, CardInfo>>

    private fun getId(params: CardsParams) = this::class.java.simpleName + params.id

    suspend fun isCached(params: CardsParams): Boolean =
        DbCache.has(CardsCachedItems::class.java, getId(params), profileId = params.profile.orEmpty())
}
