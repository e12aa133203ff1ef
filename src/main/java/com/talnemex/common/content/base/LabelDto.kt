/*
 * Gson payload for a label; the snake_case colour keys map through SerializedName. A null name or
 * colour makes Label.fromDto fall back to the marker.
 */
package com.talnemex.common.content.base

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LabelDto(
    val id: String,
    @SerializedName("bg_color")
    val backgroundColor: String?,
    val type: String,
    val name: String?,
    @SerializedName("text_color")
    val textColor: String?
) : Serializable
