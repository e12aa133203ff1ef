/*
 * Declares the Retrofit endpoints for reading, setting and removing a vote on a resource;
 * resourceType and id fill path segments, action becomes the last POST path segment, and each
 * suspend call returns a wrapped response.
 */
package com.talnemex.common.content.votes

import com.talnemex.common.api.response.BaseServerResponse
import com.talnemex.common.api.response.OneItemResponse
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface VoteApiInterface {

    @GET("/v1/{resourceType}/{id}/votes")
    suspend fun getVote(
        @Path("resourceType") resourceType: String,
        @Path("id") id: String,
    ): OneItemResponse<VoteDto>?

    @POST("/v1/{resourceType}/{id}/votes/{action}")
    suspend fun vote(
        @Path("resourceType") resourceType: String,
        @Path("id") id: String,
        @Path("action") action: String,
    ): OneItemResponse<VoteDto>?

    @DELETE("/v1/{resourceType}/{id}/votes")
    suspend fun deleteVote(
        @Path("resourceType") resourceType: String,
        @Path("id") id: String,
    ): OneItemResponse<BaseServerResponse>
}
