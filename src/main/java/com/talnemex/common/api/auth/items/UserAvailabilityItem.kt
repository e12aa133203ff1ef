/*
 * Turns the server's answer about whether a login identifier is available into a serializable item
 * and decides which flow applies: sign-in, sign-up, a restricted email domain or an invalid email.
 * fromDto parses the type string and copies the flags, and the extension properties and the two
 * top-level functions then test combinations of isSingUpNeeded, type and isRestricted.
 */
package com.talnemex.common.api.auth.items

import com.talnemex.common.api.auth.dtos.UserAvailabilityDto
import com.talnemex.utils.Log
import java.io.Serializable

data class UserAvailabilityItem(
    val isSingUpNeeded: Boolean = false,
    val format: String? = null,
    val type: Type,
    val isRestricted: Boolean = false,
    val message: String? = null,
) : Serializable {

    enum class Type(val key: String) {
        EMAIL("email"),
        MSISDN("msisdn"),
        UNKNOWN("unknown");

        companion object {
            /**
             * Any string that matches no key, null included, becomes MSISDN, so UNKNOWN only
             * results from the exact key "unknown"; for example "phone" parses to MSISDN.
             */
            fun parse(string: String?) = entries.find { it.key == string } ?: MSISDN
        }
    }

    companion object {
        fun fromDto(dto: UserAvailabilityDto): UserAvailabilityItem {
            Log.debugFor(this, "fromDto() isAvailable=${dto.available} format=${dto.format} type=${Type.parse(dto.type)} restricted=${dto.restricted} message=${dto.message}")
            // The dto's available flag is stored as isSingUpNeeded, so an available identifier is
            // one that still needs sign-up.
            return UserAvailabilityItem(
                isSingUpNeeded = dto.available,
                format = dto.format,
                type = Type.parse(dto.type),
                isRestricted = dto.restricted,
                message = dto.message,
            )
        }
    }
}

val UserAvailabilityItem.isSpecifiedEmailDomainRestrictedError: Boolean
    get() = !isSingUpNeeded && type == UserAvailabilityItem.Type.UNKNOWN && isRestricted

val UserAvailabilityItem.isTheEmailIncorrect: Boolean
    get() = !isSingUpNeeded && type == UserAvailabilityItem.Type.UNKNOWN && !isRestricted

/**
 * Both checks reject null items and UNKNOWN types; a known type then goes to sign-in when
 * isSingUpNeeded is false and to sign-up when it is true, so the two never hold at once.
 */
fun isValidForSingIn(item: UserAvailabilityItem?) =
    item != null && item.type != UserAvailabilityItem.Type.UNKNOWN && !item.isSingUpNeeded

fun isValidForSingUp(item: UserAvailabilityItem?) =
    item != null && item.type != UserAvailabilityItem.Type.UNKNOWN && item.isSingUpNeeded
