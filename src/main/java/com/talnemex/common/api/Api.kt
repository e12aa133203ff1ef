/*
 * Thin suspend wrappers over ApiSet.restApiInterface, most of which unwrap the data field of the
 * response, while question lists are fetched through ApiUtils.loadAll.
 */
package com.talnemex.common.api

import com.talnemex.common.api.network.NetworkInfoDto
import com.talnemex.common.api.response.ListItemsResponse
import com.talnemex.common.api.response.OneItemResponse
import com.talnemex.common.content.faq.QuestionDto
import com.talnemex.common.content.faq.QuestionPlatformDto
import com.talnemex.common.users.profiles.dtos.AvatarData

class Api {
    /**
     * The lambda ignores the limit it is given and always asks for MAX_ITEM_COUNT_FOR_LOAD_ALL,
     * passing the given offset through.
     */
    suspend fun getQuestionByPlatform(platform: String): List<QuestionDto> =
        ApiUtils.loadAll { offset, _ ->
            ApiSet.restApiInterface.getQuestions(
                questionPlatforms = platform,
                offset = offset,
                limit = ApiUtils.MAX_ITEM_COUNT_FOR_LOAD_ALL
            )
        }

    suspend fun getQuestionPlatforms(): List<QuestionPlatformDto> {
        return ApiSet.restApiInterface.getQuestionPlatforms().data
    }

    suspend fun checkForAvailability(): OneItemResponse<CountryAvailability> {
        return ApiSet.restApiInterface.countryAvailability(getDefQuery())
    }

    /**
     * Returns the whole response with its meta, unlike the wrappers that unwrap data.
     */
    suspend fun getAvatars(): ListItemsResponse<AvatarData> {
        return ApiSet.restApiInterface.avatars()
    }

    suspend fun getNetworkInfo(): NetworkInfoDto {
        return ApiSet.restApiInterface.networkInfo().data
    }

    companion object {
        /**
         * Returns a new empty map on each call, so countryAvailability gets no query parameters.
         */
        private fun getDefQuery(): Map<String, String> = HashMap()
    }
}
