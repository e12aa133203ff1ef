/*
 * Declares Retrofit endpoints for channel, movie and series recommendations sorted by relevance.
 * Each kind can be read either from the whole catalogue with offset paging or from one collection
 * with only a limit. Every call returns the raw Response around a ListItemsResponse of the
 * leanback DTOs.
 */
package com.talnemex.common.content.recommendations

import com.talnemex.common.api.response.ListItemsResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface HomeRecommendationsApiInterface {
    /**
     * Query fragments spliced into the collection endpoints' URLs at compile time; they choose
     * which related objects are expanded and which fields come back.
     */
    companion object {
        const val CHANNEL_RECOMMENDATION = "expand[channel]=images,live_preview&fields[channel]=id,name,synopsis"
        const val VOD_RECOMMENDATION = "expand[movie]=images,ratings,&expand[series]=images,ratings&fields[movie]=id,name,description,duration,production_year,images&fields[series]=id,name,description,duration,production_year,images"
    }


    /**
     * max-stale=3600 lets an HTTP cache serve a response up to 3600 seconds past its freshness;
     * each endpoint here sends the same header.
     */
    @Headers("Cache-Control: max-stale=3600")
    @GET("/v1/channels.json?sort=relevance&expand[channel]=images,live_preview")
    suspend fun channelsRecommendations(
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int
    ): Response<ListItemsResponse<LeanbackRecommendationsChannelDto>>

    @Headers("Cache-Control: max-stale=3600")
    @GET("/v1/collection_items.json?sort=relevance&$CHANNEL_RECOMMENDATION")
    suspend fun collectionChannelsRecommendations(
        @Query("filter[collection_id_eq]") collectionId: String?,
        @Query("page[limit]") limit: Int
    ): Response<ListItemsResponse<LeanbackRecommendationsChannelDto>>

    @Headers("Cache-Control: max-stale=3600")
    @GET("/v1/movies.json?sort=relevance&expand[movie]=images,ratings")
    suspend fun moviesRecommendations(
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int
    ): Response<ListItemsResponse<LeanbackRecommendationsVodDto>>

    @Headers("Cache-Control: max-stale=3600")
    @GET("/v1/series.json?sort=relevance&expand[series]=images,ratings")
    suspend fun seriesRecommendations(
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int
    ): Response<ListItemsResponse<LeanbackRecommendationsVodDto>>

    /**
     * Collection endpoints take no page offset, so callers set only the item count; Retrofit
     * leaves out the filter when collectionId is null.
     */
    @Headers("Cache-Control: max-stale=3600")
    @GET("/v1/collection_items.json?sort=relevance&$VOD_RECOMMENDATION")
    suspend fun collectionVodRecommendations(
        @Query("filter[collection_id_eq]") collectionId: String?,
        @Query("page[limit]") limit: Int
    ): Response<ListItemsResponse<LeanbackRecommendationsVodDto>>
}
