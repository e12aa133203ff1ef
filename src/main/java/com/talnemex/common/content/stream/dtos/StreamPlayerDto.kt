/*
 * Holds player settings that Gson parses from a stream response; annotated snake_case keys map to
 * camelCase fields, and every field may be null.
 */
package com.talnemex.common.content.stream.dtos

import com.google.gson.annotations.SerializedName

data class StreamPlayerDto(
    val type: String?,
    val session: String?,
    val key: String?,
    val k1: String?,
    val k2: String?,
    @SerializedName("content_id")
    val contentId: String?,
    @SerializedName("vod_type")
    val vodType: String?,
    @SerializedName("app_version")
    val appVersion: Int?
)
