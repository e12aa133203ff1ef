package com.talnemex.common.content.channels

import com.talnemex.common.api.response.ListItemsResponse
import com.talnemex.common.api.response.OneItemResponse
import com.talnemex.common.content.base.dtos.ItemWithNameDto
import com.talnemex.common.content.channels.dtos.ShortChannelDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface ChannelsApiInterface {
    /**
     * Returns the raw Response so the caller can read the ETag and handle a not-modified reply to
     * the conditional headers.
     */
    @GET("/v1/channels/{id}.json?expand[channel]=images,live_preview,live_stream,certification_ratings")
    suspend fun getChannelDetails(
        @Path("id") id: String,
        @Header("If-None-Match") ifNoneMatch: String? = null,
        @Header("If-Modified-Since") ifModifiedSince: String? = null,
    ): Response<OneItemResponse<ChannelDetailsDto>>

    /**
     * One page of all channels; a null profile id leaves the permitted-channels filter out.
     */
    @GET("/v1/channels.json?sort=relevance&expand[channel]=images,live_preview,genres,countries,language")
    suspend fun getChannelsList(
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int,
        @Query("filter[permitted_for_profile_id_eq]") profileIdForPermittedChannels: String?,
        @Header("If-Modified-Since") lastModified: String?,
    ): Response<ListItemsResponse<ShortChannelDto>>

    /**
     * Options (id and name) of one channel filter group, e.g. genres, languages or countries,
     * paged by offset and limit.
     */
    @GET("/v1/channels/filter_options.json")
    suspend fun filterOptions(
        @Query("showing_only") showingOnly: String?,
        @Query("sort") order: String,
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int,
        @Header("If-None-Match") ifNoneMatch: String?,
        @Header("If-Modified-Since") ifModifiedSince: String?,
    ): Response<ListItemsResponse<ItemWithNameDto>>

    /**
     * One page of channels; null filters are left out of the query.
     */
    @GET("/v1/channels.json?sort=relevance&expand[channel]=images,live_preview,genres,countries,language")
    suspend fun getShortChannelsList(
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int,
        @Query("filter[showing_only]") showingOnly: String? = null,
        @Query("filter[free_eq]") isFree: Boolean? = null,
        @Query("filter[genres_in]") genre: String? = null,
        @Query("filter[languages_in]") language: String? = null,
        @Query("filter[countries_in]") country: String? = null,
    ): ListItemsResponse<ShortChannelDto>
}
