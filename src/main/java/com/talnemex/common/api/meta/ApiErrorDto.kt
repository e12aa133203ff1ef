/*
 * Carries one API error and exposes each of its fields as a non-null string.
 */
package com.talnemex.common.api.meta

import com.google.gson.annotations.SerializedName

class ApiErrorDto(
    @SerializedName("id")
    private val rawId: String?,
    @SerializedName("object")
    private val rawType: String?,
    @SerializedName("code")
    private val rawCode: String?,
    @SerializedName("title")
    private val rawTitle: String?,

    @SerializedName("fallback_message")
    val fallback_message: String? = null
) {
    /**
     * A missing or null JSON value reads as an empty string here, never null; rawType comes from
     * the "object" key.
     */
    val id: String get() = rawId.orEmpty()
    val type: String get() = rawType.orEmpty()
    val code: String get() = rawCode.orEmpty()
    val title: String get() = rawTitle.orEmpty()
    val fallbackMessage: String get() = fallback_message.orEmpty()
}
