/*
 * Holds a certification rating from JSON; every field is nullable, so missing keys such as
 * minimum_age stay null.
 */
package com.talnemex.common.content.base.dtos

import com.google.gson.annotations.SerializedName

class CertificationRatingDto(
    val system: String?,
    val tag: String?,
    val default: Boolean?,
    @SerializedName("may_be_inappropriate") val mayBeInappropriate: Boolean?,
    @SerializedName("minimum_age") val minimumAge: Int?
)
