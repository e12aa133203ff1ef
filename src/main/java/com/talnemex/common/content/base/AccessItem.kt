/*
 * Turns an access-check response into an immutable record of whether a resource may be opened,
 * why, until when and for which user. fromDto matches the raw reason string against each
 * ReasonType key and parses the optional expiry, so callers only handle typed values.
 */
package com.talnemex.common.content.base

import com.talnemex.common.content.base.dtos.AccessDto
import dates.DateParser
import app.security.KeyProvider
import java.util.Date

data class AccessItem(
    val allowed: Boolean,
    val reason: ReasonType,
    val resource: ItemWithId,
    val expiresAt: Date?,
    val userId: String?
) {

    enum class ReasonType(override val key: String) : KeyProvider {
        SUBSCRIPTION_ON_HOLD("subscription_on_hold"),
        RESTRICTED_BY_GEO("restricted_by_geo"),
        NOT_AUTHORIZED("not_authorized"),
        NOT_PURCHASED("not_purchased"),
        SUBSCRIBED("subscribed"),
        RENTED("rented"),
        UNKNOWN("unknown");

        /**
         * True only for the four reasons that deny access; SUBSCRIBED, RENTED and UNKNOWN give
         * false.
         */
        fun isFailReason(): Boolean =
            this == SUBSCRIPTION_ON_HOLD ||
                    this == RESTRICTED_BY_GEO ||
                    this == NOT_AUTHORIZED ||
                    this == NOT_PURCHASED
    }

    companion object {
        /**
         * A null or unmatched reason, e.g. "free", becomes UNKNOWN instead of failing; a null
         * expiry stays null.
         */
        fun fromDto(dto: AccessDto, userId: String?): AccessItem =
            AccessItem(
                allowed = dto.allowed,
                reason = dto.reason?.let { r -> ReasonType.entries.find { it.key == r } } ?: ReasonType.UNKNOWN,
                resource = dto.resource,
                expiresAt = dto.expiresAt?.let { DateParser.parse(it) },
                userId = userId
            )
    }
}
