/*
 * Turns access records from ExtendedAccessDto into a sealed AccessStatus hierarchy that says
 * whether content may be played and why. fromDto first resolves the reason string to a ReasonType.
 * When access is allowed, it then picks a subscription, rental or unlimited-purchase case from the
 * reason object, and otherwise falls back to Other with the dto's allowed flag.
 * fromDtoMapByContentId applies fromDto to a list and keys the results by resource id. The is*
 * properties let callers test the reason without matching on subclasses.
 */
package com.talnemex.common.content.purchases

import com.talnemex.common.content.base.dtos.ExtendedAccessDto
import com.talnemex.common.content.events.items.PeriodItem
import dates.DateParser
import app.security.KeyProvider
import java.io.Serializable
import java.util.Date

/**
 * allowed defaults to true, so every subclass except Other reports access as granted; only Other
 * carries the value from the dto.
 */
sealed class AccessStatus(val reason: ReasonType, val allowed: Boolean = true) : Serializable {
    /**
     * Each key must equal the reason string in the dto exactly; fromDto maps any other string to
     * UNKNOWN.
     */
    enum class ReasonType(override val key: String): KeyProvider {
        SUBSCRIPTION_ON_HOLD("subscription_on_hold"),
        RESTRICTED_BY_GEO("restricted_by_geo"),
        NOT_AUTHORIZED("not_authorized"),
        NOT_PURCHASED("not_purchased"),
        SUBSCRIBED("subscribed"),
        RENTED("rented"),
        UNKNOWN("unknown")
    }

    val isNotAuthorized get() = reason == ReasonType.NOT_AUTHORIZED
    val isNotPurchased get() = reason == ReasonType.NOT_PURCHASED
    val isRestrictedByGeo get() = reason == ReasonType.RESTRICTED_BY_GEO
    val isSubscriptionOnHold get() = reason == ReasonType.SUBSCRIPTION_ON_HOLD

    class Subscribed(reason: ReasonType) : AccessStatus(reason)

    /**
     * Purchased is not itself an AccessStatus; it only groups the purchase cases, each of which
     * extends AccessStatus directly.
     */
    sealed class Purchased {
        class RentActivated(
            reason: ReasonType,
            val availableForDuration: PeriodItem,
            val expiresAt: Date
        ) : AccessStatus(reason)

        class Rented(
            reason: ReasonType,
            val startWatchingInPeriod: PeriodItem,
            val availableForDuration: PeriodItem,
            val expiresAt: Date
        ) : AccessStatus(reason)

        class Unlimited(reason: ReasonType) : AccessStatus(reason)
    }

    class Other(reason: ReasonType, allowed: Boolean) : AccessStatus(reason, allowed = allowed)

    override fun toString() = "AccessStatus(allowed=$allowed, reason=$reason)"

    companion object {
        /**
         * Keys each status by dto.resource.id; if two dtos share an id, toMap keeps the later one.
         */
        fun fromDtoMapByContentId(dtos: List<ExtendedAccessDto>) = dtos
            .mapNotNull { dto -> fromDto(dto)?.let { dto.resource.id to it } }
            .toMap()

        fun fromDto(dto: ExtendedAccessDto): AccessStatus {
            // A null reason, or one matching no key such as "trial", gives UNKNOWN.
            val reason = dto.reason?.let { key ->
                ReasonType.values().firstOrNull { it.key == key }
            } ?: ReasonType.UNKNOWN
            // Only an allowed dto with a reason object can yield a specific case; a denied dto, a
            // missing reason object or a status not matched below ends in Other, which keeps
            // dto.allowed.
            return dto.takeIf { dto.allowed }
                ?.reasonObject
                ?.let { reasonObject ->
                    if (reasonObject.rentPlan == null) {
                        // A subscription counts only when its status is "active"; otherwise null
                        // drops through to Other(reason, allowed = true).
                        Subscribed(reason)
                            .takeIf { reasonObject.status == "active" }
                    } else {
                        val rentPlan = reasonObject.rentPlan
                        val startWatchingInPeriod = PeriodItem.fromDto(rentPlan.startWatchingInPeriod)
                        val availableForDuration = PeriodItem.fromDto(rentPlan.availableForDuration)
                        // If either period is unlimited, the rental becomes an unlimited purchase,
                        // and expiresAt is never parsed on that branch.
                        if (startWatchingInPeriod.isUnlimited || availableForDuration.isUnlimited) {
                            Purchased.Unlimited(reason)
                        } else {
                            // "purchased" keeps both the start window and the viewing duration,
                            // while "active" keeps only the viewing duration; both parse
                            // dto.expiresAt.
                            when (reasonObject.status) {
                                "purchased" -> Purchased.Rented(
                                    reason, startWatchingInPeriod, availableForDuration,
                                    DateParser.parseDateString(dto.expiresAt)
                                )
                                "active" -> Purchased.RentActivated(
                                    reason, availableForDuration,
                                    DateParser.parseDateString(dto.expiresAt)
                                )
                                else -> null
                            }
                        }
                    }
                }
                ?: Other(reason, allowed = dto.allowed)
        }
    }
}
