/*
 * Raw v1 banner data for Gson; "text_position" is read into textPosition, which BannerV1Item
 * splits.
 */
package com.talnemex.common.content.banners.v1

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.images.ImageDto

class BannerV1Dto(
    val id: String,
    val title: String?,
    val subtitle: String?,
    val deeplink: String?,
    val images: List<ImageDto>?,
    @SerializedName("text_position") val textPosition: String?
)
