/*
 * Loads continue-watching cards for a cached card repository and removes watch progresses on the
 * server. getFlow builds type-filtered paging parameters and passes them, with a cache age, to the
 * inherited getFlow. requestCardsChunk overrides the base class's page loader: it fetches one page
 * with the conditional headers, turns each DTO into a CardInfo and keeps the response ETag with
 * the chunk.
 */
package com.talnemex.common.content.continuewatching

import app.paging.ItemsChunk
import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.ApiUtils
import com.talnemex.common.api.PaginationParams
import com.talnemex.common.cache.DataWithTag
import com.talnemex.common.cache.toListItemsResult
import com.talnemex.common.content.CachedCardsRepository
import com.talnemex.common.content.CardsCachedItems
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardsParams
import com.talnemex.common.content.favorites.IdsToBulkRemove
import com.talnemex.utils.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import toothpick.InjectConstructor
import java.util.concurrent.TimeUnit

@InjectConstructor
class ContinueWatchingRepository : CachedCardsRepository {

    /**
     * All ids go in one PATCH as an array; an empty list still sends a request.
     */
    suspend fun removeWatchProgresses(list: List<String>) {
        try {
            // A failure other than cancellation, including a server error, is only logged here;
            // the caller runs the removal detached, with no handler to pass it to.
            ApiSet.continueWatching.removeWatchProgresses(IdsToBulkRemove(list.toTypedArray()))
        } catch (ex: Throwable) {
            // Cancellation is passed on; NullPointerException is ignored silently, others logged
            if (ex is CancellationException) throw ex
            if (ex !is NullPointerException) Log.logThrowable(ex)
        }
    }

    override suspend fun requestCardsChunk(
        params: CardsParams,
        ifModifiedSince: String?,
        ifNoneMatch: String?
    ): DataWithTag<ItemsChunk<CardsParams, CardInfo>> {
        // Only ParamsForType is accepted: any other CardsParams throws ClassCastException here,
        // and the cast smart-casts params for the lines below.
        params as CardsParams.ParamsForType
        // Types are sent as their keys joined by commas, so two types with keys a and b give
        // "a,b"; ifNoneMatch is passed before ifModifiedSince to match the interface's parameter
        // order.
        return ApiSet.continueWatching
            .get(
                params.types.joinToString(",") { it.key },
                params.pagination.offset,
                params.pagination.limit,
                ifNoneMatch,
                ifModifiedSince
            )
            .toListItemsResult()
            .let { result ->
                DataWithTag(
                    ApiUtils.responseToCardsChunk(result.list, params) {
                        CardInfo.fromWatchProgressItemDto(it)
                    },
                    result.eTag
                )
            }
    }

    fun getFlow(
        types: List<ContentType>,
        forceRefresh: Boolean,
        query: String?,
        limit: Int
    ): Flow<CardsCachedItems> {
        // Only the limit is set; the offset keeps its PaginationParams default.
        val params = PaginationParams(limit = limit)
        // The second argument is 0 when forceRefresh is set, otherwise one hour in milliseconds
        // (3,600,000); the query string is passed on as profileId.
        return getFlow(
            CardsParams.ParamsForType(
                types = types,
                pagination = params,
                profileId = query
            ),
            (if (forceRefresh) 0L else TimeUnit.HOURS.toMillis(1))
        )
    }
}
