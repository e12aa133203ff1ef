/*
 * Holds one card as the API sends it, filled by Gson from JSON. Properties marked @SerializedName
 * read a differently named key, such as name into title or content_icon into studioIcon. The rest,
 * like id, deeplink, inappropriate, mutable, labels, ratings and images, read keys that match
 * their own names.
 */
package com.talnemex.common.content.cards

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.base.LabelDto
import com.talnemex.common.content.base.dtos.RatingDto
import com.talnemex.common.content.images.ImageDto
import java.io.Serializable

/**
 * Nullable types mark fields the JSON may omit or send as null, while the other types expect a
 * value. Java serialization of a card also needs ImageDto, LabelDto and RatingDto to be
 * serializable, or writing fails.
 */
data class CardDto(
    val id: String,
    @SerializedName("name")
    val title: String,
    @SerializedName("additional_name")
    val subtitle: String?,
    @SerializedName("hover_text")
    val focusedTitle: String?,
    @SerializedName("hover_additional_text")
    val focusedSubtitle: String?,
    @SerializedName("resource_id")
    val resourceId: String?,
    @SerializedName("content_icon")
    val studioIcon: ImageDto?,
    @SerializedName("overlay_header")
    val overlayHeader: String?,
    @SerializedName("certification_tags")
    val certificationTags: List<String>?,
    @SerializedName("content_tags")
    val contentTags: List<String>?,
    @SerializedName("overlay_text")
    val overlayText: String?,
    @SerializedName("release_date")
    val releaseDate: String?,
    @SerializedName("catalog_header")
    val displayCatalogHeader: Boolean?,
    val deeplink: String?,
    val inappropriate: Boolean,
    @SerializedName("card_icon")
    val cardIcon: ImageDto,
    @SerializedName("card_icon_dark_theme")
    val cardIconDarkTheme: ImageDto,
    val modification: String?,
    @SerializedName("additional_text")
    val additionalText: String?,
    val mutable: Boolean,
    val labels: List<LabelDto>?,
    @SerializedName("resource_type")
    val resourceType: String?,
    val ratings: List<RatingDto>?,
    val images: List<ImageDto>,
    @SerializedName("image_shape")
    val imageShape: String
) : Serializable
