package com.talnemex.common.content.sport.dtos

import com.google.gson.annotations.SerializedName

/**
 * A competition stage whose type comes from the JSON "object" key; its groups and standings are
 * optional.
 */
class CompetitionStageDto(
    val id: String,
    @SerializedName("object") val type:String,
    val title:String?,
    val groups:List<CompetitionGroupDto>?,
    val standings:List<CompetitionStandingDto>?
)
