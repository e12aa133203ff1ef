/*
 * Declares Retrofit suspend calls for paged banner lists: a v1 call filtered by page id, and two
 * v4 calls filtered by banners block for big and middle banners. Each takes offset and limit for
 * paging plus optional conditional-request headers, which Retrofit omits when null, and returns
 * the raw Response so callers can read status and headers.
 */
package com.talnemex.common.content.banners

import com.talnemex.common.api.response.ListItemsResponse
import com.talnemex.common.content.banners.dto.BannerDto
import com.talnemex.common.content.banners.v1.BannerV1Dto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface BannersApiInterface {
    /**
     * The fixed query limits banner fields to id, title, subtitle, deeplink and text_position and
     * expands images.
     */
    @GET("/v1/banners.json?sort=relevance&expand[banner]=images&fields[banner]=id,title,subtitle,deeplink,text_position")
    suspend fun getBanners(
        @Query(value = "filter[pages_id_in]") pageId: String,
        @Query(value = "page[offset]") offset: Int,
        @Query(value = "page[limit]") limit: Int,
        @Header("If-None-Match") eTag: String? = null,
        @Header("If-Modified-Since") lastModified: String? = null
    ): Response<ListItemsResponse<BannerV1Dto>>

    /**
     * Also expands banner_video.video_file, which the middle banner call below does not request.
     */
    @GET("/v4/banners.json?sort=relevance&type=big_banner&expand[big_banner]=banner_video.video_file,images")
    suspend fun getBigBannersV4(
        @Query(value = "filter[banners_block_eq]") blockId: String,
        @Query(value = "page[offset]") offset: Int,
        @Query(value = "page[limit]") limit: Int,
        @Header("If-None-Match") eTag: String? = null,
        @Header("If-Modified-Since") lastModified: String? = null
    ): Response<ListItemsResponse<BannerDto>>

    @GET("/v4/banners.json?sort=relevance&type=middle_banner&expand[middle_banner]=images")
    suspend fun getMiddleBannersV4(
        @Query(value = "filter[banners_block_eq]") blockId: String,
        @Query(value = "page[offset]") offset: Int,
        @Query(value = "page[limit]") limit: Int,
        @Header("If-None-Match") eTag: String? = null,
        @Header("If-Modified-Since") lastModified: String? = null
    ): Response<ListItemsResponse<BannerDto>>
}
