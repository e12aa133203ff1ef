/*
 * Holds a channel summary as parsed by Gson, where the annotated fields take their values from
 * JSON keys with other names.
 */
package com.talnemex.common.content.channels.dtos

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.base.dtos.ItemWithNameDto
import com.talnemex.common.content.events.dto.CatchupAvailabilityDto
import com.talnemex.common.content.images.ImageDto

/**
 * Only id, slug and name are declared non-null; every list and nested object may be absent.
 */
data class ShortChannelDto(
    val id: String,
    val slug: String,
    val name: String,
    val images: List<ImageDto>?,
    val markers: List<String>?,
    @SerializedName("live_preview")
    val preview: ImageDto?,
    @SerializedName("catchup_availability")
    val catchupAvailability: CatchupAvailabilityDto?,
    @SerializedName("position")
    val dvbPosition: Int?,
    val countries: List<ItemWithNameDto>?,
    val genres: List<ItemWithNameDto>?,
    val language: ItemWithNameDto?
)
