/*
 * Fetches recommendation cards related to one movie or series and returns them as a chunk tagged
 * with the response ETag for caching. The public override narrows the generic params to the
 * per-type variant. The private overload then turns away unsupported card types, calls the
 * recommendations API with the paging values and conditional headers, and converts the returned
 * list into a chunk. Not-found and server errors become an empty, untagged chunk instead of a
 * failure.
 */
package com.talnemex.common.content.recommendations

import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.ApiUtils
import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.cache.DataWithTag
import com.talnemex.common.cache.toListItemsResult
import com.talnemex.common.content.CachedCardsRepository
import com.talnemex.common.content.CardsType
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardsParams
import app.paging.ItemsChunk
import toothpick.InjectConstructor

@InjectConstructor
class ContentRecommendationsRepository : CachedCardsRepository {
    private val supportedContentTypes = listOf(ContentType.MOVIES, ContentType.SERIES)

    /**
     * The cast is unchecked, so params other than CardsParams.ParamsForType throw
     * ClassCastException here.
     */
    override suspend fun requestCardsChunk(
        params: CardsParams,
        ifNoneMatch: String?,
        ifModifiedSince: String?
    ): DataWithTag<ItemsChunk<CardsParams, CardInfo>> =
        requestCardsChunk(params as CardsParams.ParamsForType, ifNoneMatch, ifModifiedSince)

    private suspend inline fun requestCardsChunk(
        type: CardsParams.ParamsForType,
        ifNoneMatch: String?,
        ifModifiedSince: String?
    ): DataWithTag<ItemsChunk<CardsParams, CardInfo>> {
        val cardsType = type.cardsType
        // Anything other than a content-recommendation card for MOVIES or SERIES yields an empty
        // chunk with no tag, and no request is made.
        if (cardsType !is CardsType.ContentRecommendations || !supportedContentTypes.contains(cardsType.identity.type)) {
            return DataWithTag(ItemsChunk(emptyList()), null)
        }
        return try {
            ApiSet.recommendations.contentRecommendations(
                cardsType.identity.id,
                cardsType.identity.type.key,
                type.pagination.offset,
                type.pagination.limit,
                ifNoneMatch,
                ifModifiedSince
            )
                .toListItemsResult()
                .let { result ->
                    DataWithTag(ApiUtils.responseToCardsChunk(result.list, type), result.eTag)
                }
        } catch (e: Throwable) {
            // Every other failure is rethrown unchanged, including coroutine cancellation, which
            // the Throwable clause also catches.
            if (e is ApiError && e.isNotFoundOrServerError()) {
                DataWithTag<ItemsChunk<CardsParams, CardInfo>>(ItemsChunk(emptyList()), null)
            } else {
                throw e
            }
        }
    }
}
