/*
 * Holds one competition parsed from JSON: start and end dates stay raw strings, and its channel
 * ids and stages may both be absent.
 */
package com.talnemex.common.content.sport.dtos

import com.google.gson.annotations.SerializedName

class CompetitionDto(
    val id: String,
    val title: String,
    @SerializedName("start_date") val startAt: String,
    @SerializedName("end_date") val endAt: String,
    @SerializedName("channel_ids") val channelsIds: List<String>?,
    val stages: List<CompetitionStageDto>?
)
