/*
 * Gson model of one news item from the news endpoint. Two JSON keys are renamed, and the images
 * and the video stream may be absent.
 */
package com.talnemex.common.content.news

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.images.ImageDto
import com.talnemex.common.content.stream.dtos.StreamInfoDto

class NewsDto(
    val id: String,
    val slug: String,
    val name: String,
    val body: String,
    @SerializedName("published_at")
    val publishedAt: String,
    val images: List<ImageDto>?,
    @SerializedName("video_file")
    val streamInfo: StreamInfoDto?
)
