/*
 * Holds the optional login navigation argument and rebuilds it from a Bundle, leaving login null
 * when the key is absent.
 */
package com.talnemex.smartphone.screens.auth.signin

import android.os.Bundle
import androidx.navigation.NavArgs

data class SignInArgs(val login: String? = null) :
    NavArgs {
    override fun toString(): String = "SignInFragmentArgs(login=$login)"

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SignInArgs {
            bundle.classLoader = SignInArgs::class.java.classLoader
            val __login : String?
            if (bundle.containsKey("login")) {
                __login = bundle.getString("login")
            } else {
                __login = null
            }
            return SignInArgs(__login)
        }
    }
}
