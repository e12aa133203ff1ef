/*
 * Holds one series' detail record as Gson maps it from JSON, with its seasons, trailer, images,
 * ratings and catalog entries kept in nested DTO types.
 */
package com.talnemex.common.content.series.dtos

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.ExternalCatalogDto
import com.talnemex.common.content.base.dtos.CertificationRatingDto
import com.talnemex.common.content.base.dtos.ItemWithImagesDto
import com.talnemex.common.content.base.dtos.ItemWithNameDto
import com.talnemex.common.content.base.dtos.RatingDto
import com.talnemex.common.content.images.ImageDto
import com.talnemex.common.content.series.items.SeasonDto
import com.talnemex.common.content.stream.trailer.TrailerDto

data class SeriesDetailsDto(
    val id: String,
    val slug: String,
    val name: String,
    @SerializedName("description")
    val descriptionHtml: String,
    @SerializedName("certification_ratings")
    val certificationRatings: List<CertificationRatingDto>?,
    val countries: List<ItemWithNameDto>?,
    val genres: List<ItemWithNameDto>?,
    val images: List<ImageDto>?,
    @SerializedName("original_name")
    val originalName: String?,
    @SerializedName("production_year")
    val productionYear: Int?,
    @SerializedName("right_holder")
    val rightHolder: ItemWithNameDto?,
    @SerializedName("user_rating")
    val userRating: Float?,
    val ratings: List<RatingDto>?,
    @SerializedName("release_date")
    val releaseDate: String?,
    val languages: List<ItemWithNameDto>?,
    val trailer: TrailerDto?,
    val seasons: List<SeasonDto>,
    @SerializedName("has_season")
    val showSeasonHeaders: Boolean,
    val markers: List<String>?,
    @SerializedName("external_catalog")
    val catalog: ExternalCatalogDto?,
    val studios: List<ItemWithImagesDto>,
    @SerializedName("content_storage_time")
    val storageTime: Int?,
    @SerializedName("external_deeplink")
    val deeplink: String?,
    val distribution: String?
)
