/*
 * An access check result that adds a structured reason_object, an AccessReasonDto, beside the
 * plain reason string and the expiry.
 */
package com.talnemex.common.content.base.dtos

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.base.ItemWithId

class ExtendedAccessDto(
    val allowed: Boolean,
    @SerializedName("reason_object")
    val reasonObject: AccessReasonDto?,
    val reason: String?,
    val resource: ItemWithId,
    @SerializedName("expires_at")
    val expiresAt: String
)
