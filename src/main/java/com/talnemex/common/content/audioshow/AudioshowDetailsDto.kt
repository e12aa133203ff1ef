/*
 * Holds the Gson-mapped shapes of an audio show and its parts, as the audio show API returns them.
 * The two types nest each other. A show lists its parts, and a part may carry its parent show when
 * the response expands audio_show. Most descriptive fields are nullable because the server may
 * omit them. A few, such as ids, names and the parts list, are declared non-null.
 */
package com.talnemex.common.content.audioshow

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.base.dtos.CertificationRatingDto
import com.talnemex.common.content.base.dtos.ItemWithNameDto
import com.talnemex.common.content.base.dtos.RatingDto
import com.talnemex.common.content.images.ImageDto
import com.talnemex.common.content.stream.dtos.StreamInfoDto

/**
 * The parts list is read from the JSON key parts_v5, not parts. The expand in audioshowByPartId
 * names audio_show.parts, so that path is the one that must keep filling this key.
 */
data class AudioshowDetailsDto(
    val id: String,
    val slug: String,
    val name: String,
    @SerializedName("original_name")
    val originalName: String,
    val description: String?,
    @SerializedName("alt_description")
    val altDescription: String?,
    @SerializedName("production_year")
    val productionYear: Int?,
    @SerializedName("parts_v5")
    val parts: List<PartDto>,
    val images: List<ImageDto>?,
    @SerializedName("user_rating")
    val userRating: Float?,
    val ratings: List<RatingDto>?,
    @SerializedName("certification_ratings")
    val certificationRatings: List<CertificationRatingDto>?,
    val countries: List<ItemWithNameDto>?,
    val genres: List<ItemWithNameDto>?,
    val language: ItemWithNameDto?,
    @SerializedName("right_holder")
    val rightHolder: ItemWithNameDto?,
    @SerializedName("external_catalog") val externalCatalog: ItemWithNameDto?,
    val studios: List<ItemWithNameDto>?,
    val distribution: String?,
    val duration: Int?
) {
    /**
     * The field audioshow stays null unless the response includes audio_show. Of the calls shown,
     * only audioshowByPartId asks for it. streamInfo and storageTime map the keys video_file and
     * content_storage_time, the same names the request expand lists use. number is the key the
     * parts list endpoint sorts by.
     */
    data class PartDto(
        val id: String,
        val slug: String,
        val markers: List<String>?,
        val name: String,
        val number: Int,
        @SerializedName("duration")
        val durationSec: Long,
        @SerializedName("video_file")
        val streamInfo: StreamInfoDto,
        val distribution: String?,
        val downloadable: Boolean?,
        @SerializedName("content_storage_time")
        val storageTime: Int?,
        val images: List<ImageDto>?,
        @SerializedName("audio_show")
        val audioshow: AudioshowDetailsDto?
    )
}
