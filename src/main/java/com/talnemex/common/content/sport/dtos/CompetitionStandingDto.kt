package com.talnemex.common.content.sport.dtos

import com.google.gson.annotations.SerializedName

/**
 * One standings row: the competitor comes as an id, an embedded object or neither, and every count
 * may be null.
 */
class CompetitionStandingDto(
    val id:String,
    @SerializedName("competitor_id") val competitorId:String?,
    val competitor:CompetitorDto?,
    val played:Int?,
    val won:Int?,
    val drawn:Int?,
    val lost:Int?,
    val points:Int?,
    val rank:Int?
)
