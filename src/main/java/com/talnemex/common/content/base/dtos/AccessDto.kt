/*
 * Carries a JSON access check: whether the resource is allowed, an optional reason and an expiry
 * time.
 */
package com.talnemex.common.content.base.dtos

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.base.ItemWithId

data class AccessDto(
    val allowed: Boolean,
    val reason: String?,
    val resource: ItemWithId,
    @SerializedName("expires_at") val expiresAt: String?
)
