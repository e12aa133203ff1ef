/*
 * A Gson-mapped person record. The JSON keys full_name and original_name fill name and
 * originalName, and images may be absent.
 */
package com.talnemex.common.content.actors

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.images.ImageDto

class PersonDto(
    val id: String,
    val slug: String,
    @SerializedName("full_name")
    val name: String,
    @SerializedName("original_name")
    val originalName: String?,
    val description: String,
    val images: List<ImageDto>?,
)
