/*
 * Builds the navigation action from reset password to sign in, carrying an optional login; callers
 * get it only through the companion factory.
 */
package com.talnemex.smartphone.screens.auth.resetpassword

import android.os.Bundle
import androidx.navigation.NavDirections
import res.ViewIds

class ResetPasswordFragmentDirections private constructor() {
    private data class ActionResetPasswordToSignIn(
        val login: String? = null
    ) : NavDirections {
        override val actionId: Int = ViewIds.action_reset_password_to_sign_in

        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                // A null login is still written, so the receiving screen sees the key present with
                // a null value.
                bundle.putString("login", this.login)
                return bundle
            }
    }

    companion object {
        fun actionResetPasswordToSignIn(login: String?): NavDirections =
            ActionResetPasswordToSignIn(login)
    }
}
