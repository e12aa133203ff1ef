/*
 * Holds the navigation arguments for the sign up screen: an optional login, rebuilt from a Bundle.
 */
package com.talnemex.smartphone.screens.auth.signup

import android.os.Bundle
import androidx.navigation.NavArgs

data class SignUpFragmentArgs(
    val login: String? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SignUpFragmentArgs {
            bundle.classLoader = SignUpFragmentArgs::class.java.classLoader
            // An absent login key yields null, which matches the constructor default.
            return SignUpFragmentArgs(
                login = if (bundle.containsKey("login")) bundle.getString("login") else null
            )
        }
    }
}
