/*
 * Declares the Retrofit endpoints for continue watching: a paged, conditional GET of the user's
 * watch progresses, newest-updated first, and a PATCH that removes progresses in bulk by id.
 */
package com.talnemex.common.content.continuewatching

import com.talnemex.common.api.response.BaseServerResponse
import com.talnemex.common.api.response.ListItemsResponse
import com.talnemex.common.content.favorites.IdsToBulkRemove
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.Query

interface ContinueWatchingApiInterface {

    /**
     * The fixed query asks only for the watch_progress_id, percents_watched and card fields; both
     * conditional headers default to null, and Retrofit leaves a null header out.
     */
    @GET("/v3/user/continue_watching.json?sort=-updated_at&fields[watch_progress_with_resource]=watch_progress_id,percents_watched,card")
    suspend fun get(
        @Query("filter[resource_type_in]")
        resourceTypeIn: String,
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int,
        @Header("If-None-Match") ifNoneMatch: String? = null,
        @Header("If-Modified-Since") ifModifiedSince: String? = null
    ): Response<ListItemsResponse<WatchProgressItemDto>>

    @PATCH("/v1/user/watch_progress/")
    suspend fun removeWatchProgresses(@Body ids: IdsToBulkRemove): BaseServerResponse
}
