/*
 * Match summary parsed from JSON and also wrapped by MatchOrHighlightDto.Match. The stage_unit key
 * fills group, and startsAt stays an unparsed string.
 */
package com.talnemex.common.content.sport.dtos

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.events.dto.ShortEventDto
import com.talnemex.common.content.images.ImageDto
import scores.PendingPaymentUpdate

/**
 * Declared open, so other classes may extend it.
 */
open class MatchDto(
    val id:String,
    val slug:String?,
    @SerializedName("starts_at") val startsAt:String,
    val stadium:StadiumDto?,
    val competitors:List<CompetitorDto>?,
    val results:List<PendingPaymentUpdate>?,
    @SerializedName("stage_unit") val group:CompetitionStageUnitDto,
    @SerializedName("program_event") val event:ShortEventDto?,
    val title:String?,
    val images:List<ImageDto>?
)
