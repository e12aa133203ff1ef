/*
 * Carries one recommended channel for leanback display; Gson fills preview from the JSON key
 * live_preview.
 */
package com.talnemex.common.content.recommendations

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.images.ImageDto

class LeanbackRecommendationsChannelDto(
    val id: String,
    val name: String,
    val synopsis: String,
    val images: List<ImageDto>?,
    @SerializedName("live_preview")
    val preview: ImageDto?,
)
