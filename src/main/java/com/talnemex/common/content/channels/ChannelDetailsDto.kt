/*
 * Gson model of a channel's details. Most fields are nullable, so a missing key can be held as
 * null. Several JSON keys map to properties with other names, such as position to dvbPosition.
 */
package com.talnemex.common.content.channels

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.base.dtos.CertificationRatingDto
import com.talnemex.common.content.events.dto.CatchupAvailabilityDto
import com.talnemex.common.content.images.ImageDto
import com.talnemex.common.content.stream.dtos.StreamInfoDto

/**
 * Gson fills fields by reflection, so non-null types such as id and name can still hold null at
 * runtime when the JSON leaves them out.
 */
data class ChannelDetailsDto(
    val id: String,
    val name: String,
    val slug: String,
    @SerializedName("description")
    val descriptionHtml: String?,
    val images: List<ImageDto>?,
    val markers: List<String>?,
    @SerializedName("live_preview")
    val preview: ImageDto?,
    @SerializedName("catchup_availability")
    val catchupAvailability: CatchupAvailabilityDto?,
    val distribution: String?,
    @SerializedName("live_stream")
    val streamInfo: StreamInfoDto?,
    @SerializedName("position")
    val dvbPosition: Int?,
    @SerializedName("certification_ratings")
    val certificationRatings: List<CertificationRatingDto>?
)
