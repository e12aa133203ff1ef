/*
 * Describes one top search match with its id, name and optional images; Gson fills type from the
 * JSON key named object.
 */
package com.talnemex.common.features.search

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.images.ImageDto

class TopMatchDto(
    val id: String,
    val name: String,
    val images: List<ImageDto>?,
    @SerializedName("object") val type: String
)
