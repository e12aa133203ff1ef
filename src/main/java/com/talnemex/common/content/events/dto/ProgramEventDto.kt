/*
 * Gson-mapped program event; SerializedName binds the snake_case JSON keys, and the times stay raw
 * strings.
 */
package com.talnemex.common.content.events.dto

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.base.dtos.CertificationRatingDto
import com.talnemex.common.content.images.ImageDto

data class ProgramEventDto(
    val id: String,
    val name: String,
    val subtitle: String?,
    val images: List<ImageDto>?,
    val description: String?,

    @SerializedName("certification_ratings")
    val certificationRatings: List<CertificationRatingDto>?,
    @SerializedName("channel_id")
    val channelId: String?,
    @SerializedName("program_id")
    val programId: String?,
    @SerializedName("start_at")
    val startAt: String,
    @SerializedName("end_at")
    val endAt: String,
    @SerializedName("competition_id")
    val competitionId: String?,
    @SerializedName("season_number")
    val seasonNumber: String?,
    @SerializedName("episode_number")
    val episodeNumber: String?
)
