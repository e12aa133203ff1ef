/*
 * Declares the Retrofit suspend endpoints for audio shows and their parts. Show details come from
 * a v5 path, while every part call uses v1 paths. Fetching one part by id also expands its parent
 * show, so the show arrives nested inside the part's audioshow field. The parts list is paged with
 * offset and limit and sorted by number. The remaining calls read a part's storage time and the
 * user's next parts for given shows.
 */
package com.talnemex.common.content.audioshow

import com.talnemex.common.api.response.ListItemsResponse
import com.talnemex.common.api.response.OneItemResponse
import com.talnemex.common.content.StorageTimeDto
import com.talnemex.common.content.base.dtos.TypedItemDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface AudioshowApiInterface {
    @GET("/v5/audio_shows/{id}")
    suspend fun audioshowDetails(
        @Path("id") id: String
    ): OneItemResponse<AudioshowDetailsDto>

    /**
     * The HTTP max-stale directive lets a client cache answer with a response up to 3600 seconds
     * past its freshness, so repeated lookups of the same part can skip the network.
     */
    @Headers("Cache-Control: max-stale=3600")
    @GET("/v1/parts/{id}?expand[part]=audio_show.parts,audio_show.parts.video_file,audio_show.slug,audio_show.images,audio_show.alt_description,audio_show.genres,audio_show.countries,audio_show.certification_ratings,audio_show.parts.content_storage_time")
    suspend fun audioshowByPartId(
        @Path("id") id: String
    ): OneItemResponse<AudioshowDetailsDto.PartDto>

    /**
     * Returns the raw Response instead of the body, so callers see the status and headers
     * themselves rather than Retrofit throwing on a non-2xx reply.
     */
    @GET("/v1/parts?sort=number&expand[part]=video_file,images")
    suspend fun audioshowParts(
        @Query("filter[audio_show_id_eq]") audioShowId: String,
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int
    ): Response<ListItemsResponse<AudioshowDetailsDto.PartDto>>

    @GET("/v1/parts/{id}")
    suspend fun audioshowPartStorageTime(
        @Path("id") id: String
    ): OneItemResponse<StorageTimeDto>

    /**
     * The fields parameter trims each part to id and object, the shape TypedItemDto reads.
     */
    @GET("/v1/user/next_parts.json?fields[part]=id,object")
    suspend fun getNextPart(
        @Query("filter[audio_show_id_in]") audioShowIdIn: String
    ) : ListItemsResponse<TypedItemDto>
}
