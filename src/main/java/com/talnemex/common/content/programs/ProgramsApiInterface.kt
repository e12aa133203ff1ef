/*
 * Retrofit endpoint that loads one program by id, expanding genres, images and program type and
 * limiting the returned fields.
 */
package com.talnemex.common.content.programs

import com.talnemex.common.api.response.OneItemResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface ProgramsApiInterface {
    /**
     * Lets the HTTP cache answer with a stale response up to an hour old.
     */
    @Headers("Cache-Control: max-stale=3600")
    @GET("/v1/epg/programs/{id}.json?expand[program]=genres,images,program_type&fields[program]=id,name,production_countries,production_year")
    suspend fun getProgram(
        @Path("id") id: String,
    ): OneItemResponse<ProgramDto>
}
