/*
 * Gson-mapped ad configuration: an enabled flag, a URL template, a pre-roll count, a mid-roll
 * count, the first mid-roll offset and the offset for later mid-rolls.
 */
package com.talnemex.common.features.advertisement.dtos

import com.google.gson.annotations.SerializedName

data class AdsDto(
    val enabled: Boolean?,
    @SerializedName("url_template") val urlTemplate: String?,
    @SerializedName("pre_roll_count") val preRollCount: Int,
    @SerializedName("mid_roll_count") val midRollCount: Int?,
    @SerializedName("first_mid_roll_offset") val firstMidRollOffset: Int?,
    @SerializedName("nth_mid_roll_offset") val midRollOffset: Int?
)
