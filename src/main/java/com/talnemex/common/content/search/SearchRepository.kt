/*
 * Wraps the search endpoints reached through ApiSet.search and turns their DTOs into app models:
 * suggestions into SuggestionItem, filters into CollectionFilter, and card pages into an
 * ItemsChunk via ApiUtils. Resource type lists are joined with commas before each call, so ["a",
 * "b"] is sent as "a,b".
 */
package com.talnemex.common.content.search

import app.paging.ItemsChunk
import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.ApiUtils
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardsParams
import com.talnemex.common.content.filters.dto.FilterDto
import com.talnemex.common.content.filters.items.CollectionFilter
import toothpick.InjectConstructor

@InjectConstructor
class SearchRepository {
    /**
     * Relies on the interface defaults of offset 0 and limit 5, so only the first five suggestions
     * are requested.
     */
    suspend fun getSuggestions(params: SuggestionsParams): List<SuggestionItem> =
        ApiSet.search
            .suggestions(params.query, params.filters, params.resourceTypes.joinToString(","))
            .data
            .map { SuggestionItem.fromDto(it) }

    suspend fun getFiltersGroup(): List<CollectionFilter> {
        val result = mutableListOf<FilterDto>()
        var response = ApiSet.search.filtersGroup(
            offset = 0,
            limit = ApiUtils.MAX_ITEM_COUNT_FOR_LOAD_ALL
        )
        // Keeps requesting pages at the maximum size, each from the offset the previous meta
        // reports, until hasMore is false. Every page's data is added before that check, so the
        // last page is kept too.
        while (true) {
            val meta = response.meta
            result.addAll(response.data)
            if (!meta.pagination.hasMore) break
            response = ApiSet.search.filtersGroup(
                offset = meta.pagination.nextOffset,
                limit = ApiUtils.MAX_ITEM_COUNT_FOR_LOAD_ALL
            )
        }
        return result.map { CollectionFilter.fromDto(it) }
    }

    suspend fun getCardsForSearch(search: CardsParams.ParamsForSearch): ItemsChunk<CardsParams, CardInfo> =
        ApiSet.search
            .searchCards(
                offset = search.pagination.offset,
                limit = search.pagination.limit,
                query = search.query,
                filtersParams = search.filtersParams,
                resourceTypeIn = search.resourceTypes.joinToString(",")
            )
            .let { ApiUtils.responseToCardsChunk(it, search) }

    /**
     * Asks for zero items and reads only the pagination total, which gives the match count for the
     * same query, filters and types without loading any cards.
     */
    suspend fun getCardsCountForSearch(search: CardsParams.ParamsForSearch): Int =
        ApiSet.search
            .searchCards(
                offset = 0,
                limit = 0,
                query = search.query,
                filtersParams = search.filtersParams,
                resourceTypeIn = search.resourceTypes.joinToString(",")
            )
            .meta.pagination.total
}
