/*
 * A person from JSON: a required id, full_name mapped to fullName, and an optional image list.
 */
package com.talnemex.common.content.base.dtos

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.images.ImageDto

data class PersonDto(
    val id: String,
    @SerializedName("full_name") val fullName: String?,
    val images: List<ImageDto>?,
)
