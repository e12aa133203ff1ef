package com.talnemex.common.content.sport.dtos

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.images.ImageDto

/**
 * A highlight clip tied to its match through the required match_id key.
 */
class MatchHighlightDto(
    val id: String,
    val title: String,
    @SerializedName("match_id") val matchId: String,
    val images: List<ImageDto>?
)
