/*
 * Declares the Retrofit call for one page of blackouts sorted by start_at. A null channel filter
 * or null validator header is left out of the request, and the raw Response keeps the status and
 * headers readable.
 */
package com.talnemex.common.content.channels.blackouts

import com.talnemex.common.api.response.ListItemsResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface BlackoutsApiInterface {
    @GET("/v1/blackouts.json?sort=start_at")
    suspend fun getBlackouts(
        @Query("page[offset]") pageOffset: Int,
        @Query("page[limit]") pageLimit: Int,
        @Query("filter[channel_id_in]") channelId: String? = null,
        @Header("If-None-Match") reqETag: String? = null,
        @Header("If-Modified-Since") reqIfModifiedSince: String? = null
    ): Response<ListItemsResponse<ShortBlackoutDto>>
}
