/*
 * Holds one banner as Gson reads it from JSON, with SerializedName mapping the snake_case keys;
 * every field except id is declared nullable, so keys missing from the payload arrive as null and
 * callers must check each one.
 */
package com.talnemex.common.content.banners.dto

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.images.ImageDto

data class BannerDto(
    val id: String,
    val images: List<ImageDto>?,
    val deeplink: String?,
    @SerializedName("image_title")
    val imageTitle: Boolean?,
    @SerializedName("banner_video")
    val bannerVideo: BannerVideoDto?,
    @SerializedName("mobile_screen_text_block")
    val mobileScreenTextBlock: BannerTextBlockDto?,
    @SerializedName("big_screen_text_block")
    val bigScreenTextBlock: BannerTextBlockDto?,
    @SerializedName("text_position")
    val textPosition: String?,
    @SerializedName("rotation_delay")
    val rotationDelayS: Int?,
)
