/*
 * Declares a Retrofit call that fetches one page of extra videos for the given resource ids, with
 * images and video file expanded. The optional conditional headers let the server reply 304, which
 * Response exposes through its status code.
 */
package com.talnemex.common.content.extraVideos

import com.talnemex.common.api.response.ListItemsResponse
import com.talnemex.common.content.stream.trailer.TrailerDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface ExtraVideosApiInterface {

    @GET("/v1/extra_videos?expand[extra_video]=images,video_file")
    suspend fun extraVideos(
        @Query("filter[resource_id_in]")
        filterByReference: String,
        @Query("page[offset]")
        offset: Int,
        @Query("page[limit]")
        pageLimit: Int,
        @Header("If-None-Match")
        ifNoneMatch: String? = null,
        @Header("If-Modified-Since")
        ifModifiedSince: String? = null
    ): Response<ListItemsResponse<TrailerDto>>
}
