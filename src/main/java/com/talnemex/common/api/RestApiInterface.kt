/*
 * Declares Retrofit suspend endpoints for avatars, network info, country availability, FAQ
 * questions and FAQ platforms. The avatar and FAQ question calls send Cache-Control
 * max-stale=3600, which lets a cache answer with a response up to an hour stale.
 */
package com.talnemex.common.api

import com.talnemex.common.api.network.NetworkInfoDto
import com.talnemex.common.api.response.ListItemsResponse
import com.talnemex.common.api.response.OneItemResponse
import com.talnemex.common.content.faq.QuestionDto
import com.talnemex.common.content.faq.QuestionPlatformDto
import com.talnemex.common.users.profiles.dtos.AvatarData
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface RestApiInterface {
    @GET("/v1/user/avatars.json?expand[avatar]=image")
    @Headers("Cache-Control: max-stale=3600")
    suspend fun avatars(): ListItemsResponse<AvatarData>

    @GET("/v1/networks")
    suspend fun networkInfo(): OneItemResponse<NetworkInfoDto>

    /**
     * Each map entry becomes one query parameter.
     */
    @GET("/v1/country_availability.json")
    suspend fun countryAvailability(@QueryMap params: Map<String, String>): OneItemResponse<CountryAvailability>

    /**
     * Retrofit leaves null filters out of the query, while offset and limit are always sent, e.g.
     * page[offset]=0&page[limit]=20.
     */
    @GET("/v1/faq/questions.json?sort=relevance")
    @Headers("Cache-Control: max-stale=3600")
    suspend fun getQuestions(
        @Query("filter[platforms_include]") questionPlatforms: String? = null,
        @Query("filter[section_in]") sectionIds: String? = null,
        @Query("page[offset]") offset: Int,
        @Query("page[limit]") limit: Int
    ): ListItemsResponse<QuestionDto>

    @GET("/v1/faq/platforms.json")
    suspend fun getQuestionPlatforms(): ListItemsResponse<QuestionPlatformDto>
}
