/*
 * Loads recommendation cards for a set of content types and a recommendation context through the
 * inherited cached-cards flow. getFlow packs its arguments into type-based params and passes them
 * on with a six-hour max age. requestCardsChunk fetches one page from the recommendations API,
 * forwarding the given tags as conditional headers, and returns the converted card chunk paired
 * with the response's eTag.
 */
package com.talnemex.common.content.recommendations

import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.ApiUtils
import com.talnemex.common.api.PaginationParams
import com.talnemex.common.cache.DataWithTag
import com.talnemex.common.cache.toListItemsResult
import com.talnemex.common.content.CardsCachedItems
import com.talnemex.common.content.CachedCardsRepository
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardsParams
import app.paging.ItemsChunk
import kotlinx.coroutines.flow.Flow
import toothpick.InjectConstructor
import java.util.concurrent.TimeUnit

@InjectConstructor
class RecommendationsRepository : CachedCardsRepository {

    override suspend fun requestCardsChunk(
        params: CardsParams,
        source: String?,
        sourceId: String?
    ): DataWithTag<ItemsChunk<CardsParams, CardInfo>> {

        // Only type-based params are handled; any other CardsParams subtype makes this cast throw
        // ClassCastException.
        val type = params as CardsParams.ParamsForType
        // Content type keys go out as one comma-separated filter, so types with keys a and b
        // become "a,b", and an empty list sends an empty string.
        return ApiSet.recommendations.userRecommendationsShort(
            resourceTypeIn = type.types.joinToString(separator = ",") { it.key },
            context = type.recommendationContext,
            offset = type.pagination.offset,
            limit = type.pagination.limit,
            ifNoneMatch = sourceId,
            ifModifiedSince = source
        ).toListItemsResult().let {
            // The response's eTag is returned alongside the converted chunk instead of being
            // dropped.
            DataWithTag(ApiUtils.responseToCardsChunk(it.list, type), it.eTag)
        }
    }

    fun getFlow(
        types: List<ContentType>,
        source: String?,
        sourceId: String?,
        limit: Int
    ): Flow<CardsCachedItems> {
        // source doubles as the recommendation context here, and only the limit is set, so the
        // offset keeps PaginationParams' default; results stay fresh for six hours (21,600,000
        // ms).
        return getFlow(
            params = CardsParams.ParamsForType(
                types = types,
                recommendationContext = source,
                pagination = PaginationParams(limit = limit)
            ),
            maxAgeMs = TimeUnit.HOURS.toMillis(6)
        )
    }
}
