package com.talnemex.common.content.series.dtos

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.images.ImageDto
import com.talnemex.common.content.series.items.SeasonNumberDto
import com.talnemex.common.content.series.items.SeriesInEpisodeDto
import com.talnemex.common.content.stream.dtos.StreamInfoDto

/**
 * The DTO of the episode that includes short info about its series and season
 */
data class EpisodeWithShortSeriesAndSeasonDto(
    val id: String,
    val slug: String,
    val name: String,
    val number: Int,
    val images: List<ImageDto>?,
    val series: SeriesInEpisodeDto,
    val season: SeasonNumberDto,
    val downloadable: Boolean?,
    @SerializedName("video_file")
    val streamInfo: StreamInfoDto?,
    @SerializedName("content_storage_time")
    val storageTime: Int?
)
