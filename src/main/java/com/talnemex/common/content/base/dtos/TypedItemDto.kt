/*
 * Pairs an id with a type string read from the JSON key object.
 */
package com.talnemex.common.content.base.dtos

import com.google.gson.annotations.SerializedName

data class TypedItemDto(
    val id: String,
    @SerializedName("object") val type: String
)
