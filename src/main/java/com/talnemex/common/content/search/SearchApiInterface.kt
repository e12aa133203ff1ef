/*
 * Declares suspend Retrofit endpoints for the search backend. Suggestions and card search both
 * take a free-text query, extra filter pairs spread out as query parameters, and a comma-joined
 * resource type list, while the filters group endpoint pages through the available filters.
 */
package com.talnemex.common.content.search

import com.talnemex.common.api.response.ListItemsResponse
import com.talnemex.common.content.cards.CardDto
import com.talnemex.common.content.filters.dto.FilterDto
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface SearchApiInterface {
    /**
     * Offset and limit default to 0 and 5, so callers that omit them request only the first five
     * suggestions.
     */
    @GET("/v3/search/suggestions.json")
    suspend fun suggestions(
        @Query("query") query: String,
        @QueryMap filters: Map<String, String>,
        @Query("filter[resource_type_in]") resourceTypeIn: String,
        @Query("page[offset]") offset: Int = 0,
        @Query("page[limit]") limit: Int = 5
    ): ListItemsResponse<SuggestionDto>

    @GET("/v3/search/cards.json")
    suspend fun searchCards(
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int,
        @Query("query") query: String,
        @QueryMap filtersParams: Map<String, String>,
        @Query("filter[resource_type_in]") resourceTypeIn: String
    ): ListItemsResponse<CardDto>

    /**
     * Sorting is fixed in the path, and the header lets a cached reply up to 3600 seconds stale be
     * used; a null group id leaves that parameter out of the request.
     */
    @GET("/v3/search_filters_group_items?sort=relevance")
    @Headers("Cache-Control: max-stale=3600")
    suspend fun filtersGroup(
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int,
        @Query("search_filters_group_id") searchFiltersGroupId: Int? = null
    ): ListItemsResponse<FilterDto>
}
