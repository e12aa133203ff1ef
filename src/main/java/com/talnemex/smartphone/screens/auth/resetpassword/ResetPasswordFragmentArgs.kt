/*
 * Rebuilds the reset-password screen's navigation arguments from a Bundle. The credentials value
 * is required and must be non-null, while code is optional and stays null when its key is absent.
 * fromBundle sets the bundle's class loader before reading, so the stored AuthCredentials can be
 * restored, and it throws IllegalArgumentException when credentials is missing or null.
 */
package com.talnemex.smartphone.screens.auth.resetpassword

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.talnemex.common.features.viewmodels.personal.auth.AuthCredentials
import java.io.Serializable

data class ResetPasswordFragmentArgs(
    val credentials: AuthCredentials,
    val code: String? = null
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ResetPasswordFragmentArgs {
            bundle.classLoader = ResetPasswordFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("credentials")) {
                throw IllegalArgumentException("Required argument \"credentials\" is missing and does not have an android:defaultValue")
            } else {
                // This checks only the declared AuthCredentials class, not the bundle's contents,
                // so it throws only if that class implements neither Parcelable nor Serializable.
                if (!Parcelable::class.java.isAssignableFrom(AuthCredentials::class.java) &&
                    !Serializable::class.java.isAssignableFrom(AuthCredentials::class.java)
                ) {
                    throw UnsupportedOperationException(AuthCredentials::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                val credentials =
                    bundle["credentials"] as AuthCredentials? ?: throw IllegalArgumentException("Argument \"credentials\" is marked as non-null but was passed a null value.")
                @Suppress("NAME_SHADOWING")
                val code: String? =
                    if (bundle.containsKey("code")) bundle.getString("code") else null
                return ResetPasswordFragmentArgs(credentials, code)
            }
        }
    }
}
