/*
 * Fuller match record than MatchDto: it adds description HTML and highlights, reads the stage_unit
 * key into stage, and carries a ProgramEventDto where MatchDto has a ShortEventDto.
 */
package com.talnemex.common.content.sport.dtos

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.events.dto.ProgramEventDto
import com.talnemex.common.content.images.ImageDto
import scores.PendingPaymentUpdate

/**
 * startsAt stays an unparsed string, and stage is declared non-null, unlike most other fields.
 */
class MatchDetailsDto(
    val id:String,
    val slug:String?,
    @SerializedName("description") val descriptionHtml: String?,
    val highlights:List<MatchHighlightDto>?,
    @SerializedName("starts_at") val startsAt:String,
    val stadium:StadiumDto?,
    val competitors:List<CompetitorDto>?,
    val results:List<PendingPaymentUpdate>?,
    @SerializedName("stage_unit") val stage:CompetitionStageUnitDto,
    @SerializedName("program_event") val event:ProgramEventDto?,
    val title:String?,
    val images:List<ImageDto>?,
)
