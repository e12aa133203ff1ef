/*
 * Declares the Retrofit suspend endpoints for adding, bulk-removing and listing favorites.
 */
package com.talnemex.common.content.favorites

import com.talnemex.common.api.response.BaseServerResponse
import com.talnemex.common.api.response.ListItemsResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface FavoritesApiInterface {
    @POST("/v3/favorites/{id}")
    suspend fun addToFavorites(@Path("id") id: String): BaseServerResponse

    /**
     * Removal sends the ids in the request body, so several favorites can go in one request, while
     * adding takes a single id in the path.
     */
    @PATCH("/v3/favorites/")
    suspend fun removeFromFavorites(@Body ids: IdsToBulkRemove): BaseServerResponse

    /**
     * Returns the raw Response so callers can read the status code and headers that the
     * conditional headers produce; Retrofit does not send null headers.
     */
    @GET("/v3/favorites.json?sort=-updated_at")
    suspend fun favorites(
        @Query("filter[resource_type_in]") resourceType: String,
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int,
        @Header("If-None-Match") ifNoneMatch: String? = null,
        @Header("If-Modified-Since") ifModifiedSince: String? = null
    ): Response<ListItemsResponse<FavoriteDto>>
}
