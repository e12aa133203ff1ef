/*
 * Gson-mapped channel summary nested inside ShortEventDto; the catchup_availability key may be
 * missing.
 */
package com.talnemex.common.content.events.dto

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.images.ImageDto

class ShortEventChannelDto(
    val id: String,
    val name: String,
    @SerializedName("catchup_availability")
    val catchupAvailability: CatchupAvailabilityDto?,
    val images: List<ImageDto>?,
)
