/*
 * Carries one recommended movie or series for leanback display; Gson maps the JSON keys duration
 * and production_year onto durationSec and productionYear.
 */
package com.talnemex.common.content.recommendations

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.base.dtos.RatingDto
import com.talnemex.common.content.images.ImageDto

class LeanbackRecommendationsVodDto(
    val id: String,
    val name: String,
    val description: String,
    val images: List<ImageDto>?,
    @SerializedName("duration")
    val durationSec: Long?,
    @SerializedName("production_year")
    val productionYear: Int?,
    val ratings: List<RatingDto>?
)
