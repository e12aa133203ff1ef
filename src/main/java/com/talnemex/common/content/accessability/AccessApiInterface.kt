/*
 * Declares Retrofit suspend endpoints that fetch access records for one resource, filtered by its
 * type and id, in a basic v1 form and an expanded v4 form.
 */
package com.talnemex.common.content.accessability

import com.talnemex.common.api.response.ListItemsResponse
import com.talnemex.common.content.base.dtos.AccessDto
import com.talnemex.common.content.base.dtos.ExtendedAccessDto
import retrofit2.http.GET
import retrofit2.http.Query

interface AccessApiInterface {
    @GET("/v1/accesses.json?expand[access]=resource")
    suspend fun access(
        @Query("filter[resource_type_in]") resourceType: String,
        @Query("filter[resource_id_in]") resourceId: String
    ): ListItemsResponse<AccessDto>

    /**
     * The $EXPANDED_ACCESS template compiles only because the constant is a const val, since
     * annotation arguments must be compile-time values.
     */
    @GET("/v4/accesses.json?$EXPANDED_ACCESS")
    suspend fun extendedAccess(
        @Query("filter[resource_type_in]") resourceType: String,
        @Query("filter[resource_id_in]") resourceId: String
    ): ListItemsResponse<ExtendedAccessDto>

    companion object {
        // Appended as-is to the v4 query string, so it must stay valid URL query syntax.
        const val EXPANDED_ACCESS =
            "expand[access]=reason_object,reason_object.rent_plan,resource,expires_at"
    }
}
