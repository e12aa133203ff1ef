/*
 * Declares the Retrofit calls for user recommendations and for items related to one content item,
 * both returning pages of CardDto.
 */
package com.talnemex.common.content.recommendations

import com.talnemex.common.api.response.ListItemsResponse
import com.talnemex.common.content.cards.CardDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface RecommendationsApiInterface {
    /**
     * Retrofit omits null headers and null query values, so the call is unconditional unless an
     * ETag or date is passed, and resourceTypeIn or context is sent only when set.
     */
    @GET("/v3/user/recommendations.json")
    suspend fun userRecommendationsShort(
        @Query("filter[resource_type_in]") @Suppress("SpellCheckingInspection") resourceTypeIn: String?,
        @Query("context") context: String?,
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int,
        @Header("If-None-Match") ifNoneMatch: String? = null,
        @Header("If-Modified-Since") ifModifiedSince: String? = null
    ): Response<ListItemsResponse<CardDto>>

    /**
     * The type and id arguments fill the URL path segments, and movie images are always expanded.
     */
    @GET("/v4/{type}/{id}/recommendations?expand[movie]=images")
    suspend fun contentRecommendations(
        @Path("id") id: String?,
        @Path("type") type: String?,
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int,
        @Header("If-None-Match") ifNoneMatch: String? = null,
        @Header("If-Modified-Since") ifModifiedSince: String? = null
    ): Response<ListItemsResponse<CardDto>>
}
