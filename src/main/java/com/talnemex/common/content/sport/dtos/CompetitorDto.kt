package com.talnemex.common.content.sport.dtos

import com.talnemex.common.content.images.ImageDto

/**
 * A competitor with a title and an optional list of images.
 */
class CompetitorDto(
    val id: String,
    val title:String,
    val images:List<ImageDto>?
)
