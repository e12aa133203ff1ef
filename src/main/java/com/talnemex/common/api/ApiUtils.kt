/*
 * Helpers that run paged API loads by calling a caller-supplied lambda over and over, moving
 * forward by the next offset or next-chunk params that each response reports, and gathering the
 * items into one list. Id lists are split into fixed-size batches that load concurrently and are
 * joined back in id order. Other helpers turn a single list response into an ItemsChunk, which has
 * next params only while the total count is above the next offset.
 */
package com.talnemex.common.api

import app.paging.ItemsChunk
import com.talnemex.common.api.response.ListItemsResponse
import com.talnemex.common.content.cards.CardDto
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardsParams
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

object ApiUtils {
    const val MAX_PAGINATION_LIMIT = 30

    /**
     * Default page size for loadAll, and the largest limit any single loadN request asks for.
     */
    const val MAX_ITEM_COUNT_FOR_LOAD_ALL = 100

    /**
     * Follows a chain of chunk params, where each chunk gives the params for the next one, until
     * nextChunkParams is null. A null start returns an empty list without calling loadChunk.
     */
    suspend fun <TParams, TItem> loadAll(
        params: TParams?,
        loadChunk: suspend (TParams) -> ItemsChunk<TParams, TItem>
    ): List<TItem> {
        var currentParams: TParams? = params
        val result = mutableListOf<TItem>()
        while (currentParams != null) {
            val chunk = loadChunk(currentParams)
            result.addAll(chunk.items)
            currentParams = chunk.nextChunkParams
        }
        return result
    }

    inline fun <T> loadAll(pageSize: Int = MAX_ITEM_COUNT_FOR_LOAD_ALL, load: (offset: Int, limit: Int) -> ListItemsResponse<T>): List<T> {
        var offset = 0
        val result = mutableListOf<T>()
        // do-while means at least one request is always made. The next offset comes from the
        // server's pagination data, not from adding pageSize.
        do {
            val response = load(offset, pageSize)
            result.addAll(response.data)
            offset = response.meta.pagination.nextOffset
        } while (response.meta.pagination.hasMore)
        return result
    }

    /**
     * Loads every page of a list, [MAX_ITEM_COUNT_FOR_LOAD_ALL] items at a time. Only the first
     * request carries the cached [eTag] and the [lastModified] date (as an HTTP date), and only its
     * tag is kept: it stands for the whole list. Returns the items and that tag.
     */
    suspend fun <T : Any> pagedLoadAll(
        eTag: String?,
        lastModified: Long?,
        load: suspend (eTag: String?, lastModified: String?, offset: Int) -> com.talnemex.common.cache.ListWithTag<T>
    ): Pair<List<T>, String?> {
        var offset = 0
        var firstTag: String? = null
        val result = mutableListOf<T>()
        do {
            val (response, tag) = if (offset == 0) {
                load(eTag, lastModified?.let { com.talnemex.common.cache.formatDate(it) }, offset)
            } else {
                load(null, null, offset)
            }
            if (offset == 0) firstTag = tag
            result.addAll(response.data)
            offset = response.meta.pagination.nextOffset
        } while (response.meta.pagination.hasMore)
        return result to firstTag
    }

    /**
     * Loads all items by ids in chunks of [maxChunkSize] items. The items will be in the same order as the ids.
     */
    suspend fun <T> loadAllItemsByIds(
        ids: List<String>,
        maxChunkSize: Int = 50,
        loadChunk: suspend (List<String>) -> List<T>
    ): List<T> {
        if (maxChunkSize <= 0) {
            throw IllegalArgumentException("maxChunkSize should more than 0")
        }
        if (ids.isEmpty()) {
            return emptyList()
        }
        // Example: 120 ids with maxChunkSize 50 give batches of 50, 50 and 20. groupBy keeps keys
        // in first-seen order, so flattening the awaited results keeps the ids' order.
        val groupedIds = ids.withIndex()
            .groupBy { it.index / maxChunkSize }
            .values
            .map { batch -> batch.map { it.value } }
        // Chunks are loaded in parallel
        return coroutineScope {
            // coroutineScope waits for every batch. If one load throws, the other batches are
            // cancelled and the exception propagates.
            groupedIds.map { chunkIds -> async { loadChunk(chunkIds) } }.awaitAll()
        }.flatten()
    }

    /**
     * The same as [loadAll] but load only N items and not more than 100 in a single load
     */
    inline fun <T> loadN(count: Int, load: (offset: Int, limit: Int) -> ListItemsResponse<T>): List<T> {
        var offset = 0
        val result = mutableListOf<T>()
        do {
            // The limit shrinks to what is still needed. With count 250 and the server reporting
            // offsets 100 and 200, the requests ask for 100, 100, then 50.
            val response = load(offset, minOf(MAX_ITEM_COUNT_FOR_LOAD_ALL, count - offset))
            result.addAll(response.data)
            offset = response.meta.pagination.nextOffset
        } while (response.meta.pagination.hasMore && offset < count)
        return result
    }

    inline fun <TItem, TItemDto, TParams : Any> mapResponseToChunk(
        response: ListItemsResponse<TItemDto>,
        params: TParams,
        copyParamsWithOffset: TParams.(offset: Int) -> TParams,
        noinline transform: ((TItemDto) -> TItem?)? = null
    ): ItemsChunk<TParams, TItem> {
        val nextOffset = response.meta.pagination.nextOffset
        // Example: nextOffset 30 with total 75 gives params copied at offset 30. nextOffset 90
        // with total 75 gives null, which ends loadAll's chunk chain.
        val nextParams = params.copyParamsWithOffset(nextOffset).takeIf {
            response.paginationTotalCount > nextOffset
        }
        // Without a transform the items are passed through as they are
        val mappedData = if (transform != null) {
            // Null entries, and entries the transform maps to null, are dropped.
            response.data.mapNotNull { item -> item?.let { transform(it) } }
        } else {
            // The cast is unchecked, so the caller must choose TItem matching TItemDto; null
            // entries stay in the list here.
            @Suppress("UNCHECKED_CAST") (response.data as List<TItem>)
        }
        return ItemsChunk(
            items = mappedData,
            nextChunkParams = nextParams,
            possibleTotalCount = response.paginationTotalCount,
        )
    }

    /**
     * Default card mapping that passes CardInfo::fromDto to the inline overload.
     */
    fun responseToCardsChunk(response: ListItemsResponse<CardDto>, params: CardsParams) =
        responseToCardsChunk(response, params, CardInfo::fromDto)

    inline fun <TItemDto : Any> responseToCardsChunk(
        response: ListItemsResponse<TItemDto>,
        params: CardsParams,
        crossinline toCardInfo: (TItemDto) -> CardInfo
    ): ItemsChunk<CardsParams, CardInfo> {
        // Same next-params rule as mapResponseToChunk, applied through CardsParams.copyWithOffset.
        val nextOffset = response.meta.pagination.nextOffset
        return ItemsChunk(
            items = response.data.filterNotNull().mapNotNull {
                toCardInfo(it)
            },
            nextChunkParams = params
                .copyWithOffset(nextOffset)
                .takeIf { response.paginationTotalCount > nextOffset },
            possibleTotalCount = response.paginationTotalCount
        )
    }
}
