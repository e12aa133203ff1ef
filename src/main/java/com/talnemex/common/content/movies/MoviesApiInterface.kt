/*
 * Declares Retrofit suspend endpoints for movie details, storage time and paged recommendations.
 */
package com.talnemex.common.content.movies

import com.talnemex.common.api.response.ListItemsResponse
import com.talnemex.common.api.response.OneItemResponse
import com.talnemex.common.content.StorageTimeDto
import com.talnemex.common.content.cards.CardDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface MoviesApiInterface {

    /**
     * Returns the raw Response so the caller can read the status and headers. The optional
     * conditional headers let the server answer 304, and Retrofit omits a header whose value is
     * null.
     */
    @GET("/v5/movies/{id}.json")
    suspend fun movieDetails(
        @Path("id") movieId: String,
        @Header("If-None-Match") ifNoneMatch: String? = null,
        @Header("If-Modified-Since") ifModifiedSince: String? = null,
    ): Response<OneItemResponse<MovieDetailsDto>>

    /**
     * Calls the same URL as movieDetails but decodes the body only as StorageTimeDto.
     */
    @GET("/v5/movies/{id}.json")
    suspend fun movieStorageTime(
        @Path("id") movieId: String
    ): OneItemResponse<StorageTimeDto>

    /**
     * Results are paged by offset and limit, and the query asks for movie images to be expanded.
     */
    @GET("/v4/movies/{id}/recommendations?expand[movie]=images")
    suspend fun movieRecommendations(
        @Path("id") movieId: String,
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int,
    ): ListItemsResponse<CardDto>
}
