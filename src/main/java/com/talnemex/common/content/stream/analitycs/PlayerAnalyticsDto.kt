/*
 * Holds player analytics settings parsed by Gson: a reporting url, an interval in seconds, and an
 * optional nested block of identifiers, with JSON keys mapped by SerializedName.
 */
package com.talnemex.common.content.stream.analitycs

import com.google.gson.annotations.SerializedName

data class PlayerAnalyticsDto(
    val url: String,
    @SerializedName("interval")
    val intervalSec: Int,
    @SerializedName("additional_parameters")
    val params: AdditionalParameters?,
) {
    /**
     * Each field maps a snake_case JSON key, and a key missing from the JSON leaves its field
     * null.
     */
    data class AdditionalParameters(
        @SerializedName("user_type")
        val userType: String?,
        @SerializedName("user_id")
        val userId: String?,
        @SerializedName("application_id")
        val applicationId: String?,
        @SerializedName("watch_session_id")
        val watchSessionId: String?,
        @SerializedName("resource_type")
        val resourceType: String?,
        @SerializedName("resource_uid")
        val resourceUid: String?,
    )
}
