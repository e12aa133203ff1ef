/*
 * Declares the Retrofit endpoints for series details, pages of episodes per season, episode
 * storage time, the series id of an episode and the user's next episodes.
 */
package com.talnemex.common.content.series

import com.talnemex.common.api.response.ListItemsResponse
import com.talnemex.common.api.response.OneItemResponse
import com.talnemex.common.content.StorageTimeDto
import com.talnemex.common.content.base.dtos.TypedItemDto
import com.talnemex.common.content.series.dtos.EpisodeDto
import com.talnemex.common.content.series.dtos.EpisodeWithSeriesIdDto
import com.talnemex.common.content.series.dtos.SeriesDetailsDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface SeriesApiInterface {

    /**
     * Get the whole information about the serial.
     */
    @GET("/v5/series/{id}.json")
    suspend fun getSeriesDetails(
        @retrofit2.http.Path("id") id: String,
        @Header("If-None-Match") eTag: String? = null,
        @Header("If-Modified-Since") lastModified: String? = null,
    ): Response<OneItemResponse<SeriesDetailsDto>>

    /**
     * This returns the body directly instead of a Response, so Retrofit throws on a non-2xx
     * status.
     */
    @GET("/v1/episodes/{id}.json?")
    suspend fun episodeStorageTime(
        @Path("id") id: String,
    ): OneItemResponse<StorageTimeDto>

    /**
     * The field filters limit the reply to the episode's series id.
     */
    @GET("/v1/episodes/{id}.json?expand[episode]=series&fields[episode]=series&fields[series]=id")
    suspend fun getSeriesIdByEpisodeId(
        @Path("id") id: String
    ): OneItemResponse<EpisodeWithSeriesIdDto>

    /**
     * The two headers make conditional requests. Wrapping the result in Response lets the caller
     * read a not-modified status instead of a body.
     */
    @GET("/v1/episodes?sort=number&expand[episode]=images,video_file,markers,content_storage_time")
    suspend fun getEpisodesForSeason(
        @Query("filter[season_id_eq]") seasonId: String,
        @Query("page[offset]") pageOffset: Int,
        @Query("page[limit]") pageLimit: Int,
        @Header("If-None-Match") eTag: String? = null,
        @Header("If-Modified-Since") lastModified: String? = null,
    ): Response<ListItemsResponse<EpisodeDto>>

    /**
     * All series ids go in one query value, and Retrofit leaves out the parameter when it is null.
     */
    @GET("/v1/user/next_episodes.json?fields[episode]=id,object")
    suspend fun getNextEpisode(
        @retrofit2.http.Query("filter[series_id_in]") seriesIds: String?
    ): ListItemsResponse<TypedItemDto>
}
