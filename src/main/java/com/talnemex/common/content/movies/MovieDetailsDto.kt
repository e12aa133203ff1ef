/*
 * The JSON shape of one movie's detail payload as Gson reads it, with @SerializedName mapping
 * snake_case keys onto the Kotlin properties. MoviesApiInterface.movieDetails returns it wrapped
 * in OneItemResponse, and MovieDetailsItem.fromDto splits it into BaseVodInfo and
 * PlayableContentInfo.
 */
package com.talnemex.common.content.movies

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.ExternalCatalogDto
import com.talnemex.common.content.base.dtos.CertificationRatingDto
import com.talnemex.common.content.base.dtos.ItemWithImagesDto
import com.talnemex.common.content.base.dtos.ItemWithNameDto
import com.talnemex.common.content.base.dtos.RatingDto
import com.talnemex.common.content.images.ImageDto
import com.talnemex.common.content.stream.dtos.StreamInfoDto
import com.talnemex.common.content.stream.trailer.TrailerDto

/**
 * Only id, slug, name, descriptionHtml and studios are declared non-null. Every other property is
 * nullable, so a key the payload omits can come through as null.
 */
class MovieDetailsDto(
    val id: String,
    val slug: String,
    val name: String,
    @SerializedName("description")
    val descriptionHtml: String,
    val distribution: String?,

    @SerializedName("certification_ratings")
    val certificationRatings: List<CertificationRatingDto>?,

    @SerializedName("duration")
    val durationSec: Long?,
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
    val languages: List<ItemWithNameDto>?,
    @SerializedName("release_date")
    val releaseDate: String?,

    val trailer: TrailerDto?,

    @SerializedName("video_file")
    val streamInfo: StreamInfoDto?,
    val markers: List<String>?,

    @SerializedName("external_catalog")
    val catalog: ExternalCatalogDto?,

    val studios: List<ItemWithImagesDto>,
    val downloadable: Boolean?,

    @SerializedName("content_storage_time")
    val storageTime: Int?,

    @SerializedName("external_deeplink")
    val deeplink: String?,
)
