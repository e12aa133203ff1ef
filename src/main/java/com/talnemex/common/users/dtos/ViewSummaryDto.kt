package com.talnemex.common.users.dtos

import com.google.gson.annotations.SerializedName

data class ViewSummaryDto(
    @SerializedName("duration") val durationSec: Int, //in seconds
    val amount: Int,
    val name: String
)
