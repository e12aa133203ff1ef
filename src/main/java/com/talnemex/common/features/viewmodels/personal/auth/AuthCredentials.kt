/*
 * Holds one login in formatted and unformatted form, an optional password and its availability
 * result, as a Parcelable value.
 */
package com.talnemex.common.features.viewmodels.personal.auth

import android.os.Parcelable

import com.talnemex.common.api.auth.items.UserAvailabilityItem

@kotlinx.parcelize.Parcelize
data class AuthCredentials(
    val formattedLogin: String,
    val unformattedLogin: String,
    val password: String?,
    val userAvailability: UserAvailabilityItem
) : Parcelable
