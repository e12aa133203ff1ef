/*
 * Builds the social sign-in screen's navigation arguments from a Bundle, and accepts only a Bundle
 * that holds a non-null socialType.
 */
package com.talnemex.smartphone.screens.auth.social

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.talnemex.common.api.auth.config.SocialType
import java.io.Serializable

data class SocialSignInFragmentArgs(
    val socialType: SocialType
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SocialSignInFragmentArgs {
            // The class loader is set before reading so that the bundle can unparcel the
            // SocialType value.
            bundle.classLoader = SocialSignInFragmentArgs::class.java.classLoader
            val __socialType : SocialType?
            if (bundle.containsKey("socialType")) {
                // The check runs on the declared class, not on the stored value, so it has the
                // same outcome on every call; an enum class passes because Java enums are
                // Serializable.
                if (Parcelable::class.java.isAssignableFrom(SocialType::class.java) || Serializable::class.java.isAssignableFrom(SocialType::class.java)) {
                    __socialType = bundle.get("socialType") as SocialType?
                } else {
                    throw UnsupportedOperationException(SocialType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A missing key and a stored null both fail with IllegalArgumentException; no
                // default value exists.
                if (__socialType == null) {
                    throw IllegalArgumentException("Argument \"socialType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"socialType\" is missing and does not have an android:defaultValue")
            }
            return SocialSignInFragmentArgs(__socialType)
        }
    }
}
