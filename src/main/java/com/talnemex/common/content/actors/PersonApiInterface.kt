/*
 * Retrofit declarations for person data: the cast list of a resource, a person's cards filtered by
 * resource type, and a single person with images.
 */
package com.talnemex.common.content.actors

import com.talnemex.common.api.response.ListItemsResponse
import com.talnemex.common.api.response.OneItemResponse
import com.talnemex.common.content.base.dtos.CastMemberDto
import com.talnemex.common.content.cards.CardDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface PersonApiInterface {

    /**
     * Expands each cast member's person and images and sorts by position, while offset and limit
     * page through the results. Retrofit leaves out null conditional headers. The Response wrapper
     * lets callers read the status and headers, such as a not-modified reply.
     */
    @GET("/v1/cast_members?expand[cast_member]=person,person.images&sort=position")
    suspend fun getCastMembers(
        @Query(value = "filter[resource_id_eq]") resourceId: String,
        @Query(value = "page[offset]") offset: Int,
        @Query(value = "page[limit]") limit: Int,
        @Header(value = "If-None-Match") if_none_match: String? = null,
        @Header(value = "If-Modified-Since") if_modified_since: String? = null
    ): Response<ListItemsResponse<CastMemberDto>>

    /**
     * Cards are ranked by relevance and limited to one person and to the resource types passed as
     * one string.
     */
    @GET("/v3/cards?sort=relevance")
    suspend fun getPersonCards(
        @Query(value = "filter[person_id_in]") personId: String,
        @Query(value = "filter[resource_type_in]") resourceType: String,
        @Query(value = "page[offset]") offset: Int,
        @Query(value = "page[limit]") limit: Int,
        @Header(value = "If-None-Match") if_none_match: String? = null,
        @Header(value = "If-Modified-Since") if_modified_since: String? = null
    ): Response<ListItemsResponse<CardDto>>

    /**
     * Returns the body directly, so a non-success status arrives as an exception rather than a
     * Response.
     */
    @GET("/v1/persons/{id}.json?expand[person]=images")
    suspend fun getPerson(@Path(value = "id") id: String): OneItemResponse<PersonDto>
}
