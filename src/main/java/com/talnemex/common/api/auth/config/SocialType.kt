/*
 * Maps social network keys to enum constants and passes those constants through a Parcel by their
 * constant name.
 */
package com.talnemex.common.api.auth.config

import android.os.Parcel
import android.os.Parcelable

/**
 * Enum with list of social networks we support.
 */
enum class SocialType(val value: String) : Parcelable {
    VK("vkontakte"), DEVELOPER("developer"),
    FACEBOOK("facebook"), GOOGLE_AUTH2("google_oauth2"), ODNOKLASSNIKI("odnoklassniki"),
    TWITTER("twitter");

    companion object {

        fun parse(text: String?): SocialType? {
            // Matches the wire value such as "google_oauth2", not the constant name; null or
            // unknown text returns null.
            return values().firstOrNull { it.value == text }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<SocialType> = object : Parcelable.Creator<SocialType> {
            // Reads back the constant name that writeToParcel stores; a missing or unknown name
            // throws.
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<SocialType>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(name)
    }
}
