/*
 * Reads and changes the user's favorites through ApiSet.favorites. It returns them either as
 * cached card pages or as a full set of content identities. requestCardsChunk fetches one page
 * with conditional headers and feeds the inherited cached getFlow. The public getFlow builds
 * type-filtered params and a max age of zero when forced, otherwise one hour.
 * getFavoriteIdentities walks every page itself, and addToFavorites and removeFromFavorites call
 * the API directly.
 */
package com.talnemex.common.content.favorites

import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.ApiUtils
import com.talnemex.common.api.PaginationParams
import com.talnemex.common.api.meta.Meta
import com.talnemex.common.cache.DataWithTag
import com.talnemex.common.cache.formatDate
import com.talnemex.common.cache.toListItemsResult
import com.talnemex.common.content.CachedCardsRepository
import com.talnemex.common.content.CardsCachedItems
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardsParams
import app.paging.ItemsChunk
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.TimeUnit

object FavoritesRepository :
    CachedCardsRepository {

    override suspend fun requestCardsChunk(
        params: CardsParams,
        sinceDate: String?,
        cachedTag: String?,
    ): DataWithTag<ItemsChunk<CardsParams, CardInfo>> {
        // Smart-casts params, so any other CardsParams subtype throws ClassCastException here and
        // callers must pass ParamsForType.
        params as CardsParams.ParamsForType
        // Types are sent as their keys joined by commas, so keys a and b become "a,b". The cached
        // tag and since date go out as If-None-Match and If-Modified-Since.
        val response = ApiSet.favorites.favorites(
            resourceType = params.types.joinToString(",") { it.key },
            offset = params.pagination.offset,
            limit = params.pagination.limit,
            ifNoneMatch = cachedTag,
            ifModifiedSince = sinceDate,
        ).toListItemsResult()

        // Builds cards from each item's card DTO and returns the response eTag with them, so the
        // cache can send it back on the next request.
        return DataWithTag(
            data = ApiUtils.responseToCardsChunk(
                response = response.list,
                params = params
            ) { CardInfo.fromDto(it.card) },
            eTag = response.eTag,
        )
    }

    /**
     * @param types - content types to filter
     * @param forceUpdate - update cached data from network
     * @param sinceDate - passed to the cards params
     * @param cacheInterval - page size of the request
     */
    fun getFlow(
        types: List<ContentType>,
        forceUpdate: Boolean,
        sinceDate: String?,
        cacheInterval: Int,
    ): Flow<CardsCachedItems> = getFlow(
        params = CardsParams.ParamsForType(
            pagination = PaginationParams(
                limit = cacheInterval
            ),
            types = types,
            profileId = sinceDate
        ),
        maxAgeMs = if (forceUpdate) 0 else TimeUnit.HOURS.toMillis(1)
    )

    suspend fun addToFavorites(id: String) {
        ApiSet.favorites.addToFavorites(id)
    }

    suspend fun removeFromFavorites(ids: List<ContentIdentity>) {
        // Only the ids go into the bulk-remove body, and each identity's content type is dropped.
        ApiSet.favorites.removeFromFavorites(
            IdsToBulkRemove(ids = ids.map { it.id }.toTypedArray())
        )
    }

    suspend fun getFavoriteIdentities(
        types: List<ContentType>,
        since: Long?,
        cachedTag: String?,
    ): DataWithTag<Set<ContentIdentity>> {
        val resourceTypes = types.joinToString(",") { it.key }
        // only the first page carries the cache tag
        var eTag: String? = null
        // Collects the items from every page before they are converted.
        val items = mutableListOf<FavoriteDto>()
        var offset = 0
        do {
            // Offset zero marks the first request, and its eTag is the one returned for the whole
            // set.
            val pagedResponse = if (offset == 0) {
                val result = ApiSet.favorites.favorites(
                    resourceType = resourceTypes,
                    offset = offset,
                    limit = ApiUtils.MAX_ITEM_COUNT_FOR_LOAD_ALL,
                    ifNoneMatch = cachedTag,
                    ifModifiedSince = since?.let { formatDate(it) }
                ).toListItemsResult()
                eTag = result.eTag
                result.list
            } else {
                ApiSet.favorites.favorites(
                    resourceType = resourceTypes,
                    offset = offset,
                    limit = ApiUtils.MAX_ITEM_COUNT_FOR_LOAD_ALL,
                    ifNoneMatch = null,
                    ifModifiedSince = null
                ).toListItemsResult().list
            }

            val meta: Meta = pagedResponse.meta
            items.addAll(pagedResponse.data)
            // Advances by the server's nextOffset, and the loop repeats while hasMore is true.
            offset = meta.pagination.nextOffset
        } while (meta.pagination.hasMore)

        return DataWithTag(
            data = items.mapNotNull {
                ContentIdentity(
                    id = it.card.resourceId ?: return@mapNotNull null,
                    type = ContentType.castFromString(
                        it.card.resourceType ?: return@mapNotNull null
                    ) ?: return@mapNotNull null
                )
            }.toSet(),
            eTag = eTag,
        )
    }
}
