/*
 * Carries a user's account details, with Gson mapping snake_case JSON keys such as address_city
 * onto shorter property names.
 */
package com.talnemex.common.users.dtos

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AccountDataDto(
    @SerializedName("email") val email: String?,
    @SerializedName("address_country") val country: String?,
    @SerializedName("address_postcode") val postcode: String?,
    @SerializedName("address_street") val street: String?,
    @SerializedName("address_city") val city: String?,
    @SerializedName("username") val username: String?,
    @SerializedName("parental_control") val parentalControlEnabled: Boolean,
    @SerializedName("security_pin") val pinEnabled: Boolean
) : Serializable
