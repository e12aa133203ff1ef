/*
 * Gson-mapped short event that always carries its channel; the start and end times stay unparsed
 * strings.
 */
package com.talnemex.common.content.events.dto

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.images.ImageDto

class ShortEventDto(
    val id: String,
    val name: String,
    val channel: ShortEventChannelDto,
    val images: List<ImageDto>?,
    @SerializedName("start_at")
    val startAt: String,
    @SerializedName("end_at")
    val endAt: String,
)
