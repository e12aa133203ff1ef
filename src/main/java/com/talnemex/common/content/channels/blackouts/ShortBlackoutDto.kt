/*
 * Gson mapping of one blackout record as the blackouts API returns it; the repository turns each
 * one into a BlackoutItem through BlackoutItem.fromDto.
 */
package com.talnemex.common.content.channels.blackouts

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.base.dtos.TypedItemDto

class ShortBlackoutDto(
    @SerializedName("start_at") val startAt: String,
    @SerializedName("end_at") val endAt: String,
    @SerializedName("catchup_available") val catchupAvailable: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("live_available") val liveAvailable: Boolean,
    @SerializedName("channel") val channel: TypedItemDto,
)
