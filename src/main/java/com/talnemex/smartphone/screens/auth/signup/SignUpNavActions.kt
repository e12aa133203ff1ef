/*
 * Builds the navigation directions for leaving the sign-up screen toward login check, login
 * confirmation or sign-in. Callers get plain NavDirections from the companion factories. The
 * private data classes keep the values and write them into a Bundle under the keys "target",
 * "login" and "credentials" when arguments is read. The type checks run on each read of arguments,
 * not at construction, so an unsupported argument type fails only when navigation happens.
 */
package com.talnemex.smartphone.screens.auth.signup

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talnemex.common.features.viewmodels.personal.auth.AuthCredentials
import com.talnemex.common.features.viewmodels.personal.auth.LoginConfirmTarget
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.auth.logincheck.LoginCheckTarget
import java.io.Serializable

class SignUpNavActions {
    /**
     * As a data class, two instances with the same target and login compare equal.
     */
    private data class ActionSignUpToLoginCheck(
        private val target: LoginCheckTarget,
        private val login: String?,
    ) : NavDirections {
        override val actionId = R.id.action_signUp_to_loginCheck

        override val arguments: Bundle
            get() {
                // Each read of arguments builds a fresh Bundle, so callers cannot change the
                // stored values through it.
                val result = Bundle()
                // The check is on the declared class, not the runtime instance. Parcelable is
                // tried before Serializable, so a type implementing both is stored as Parcelable.
                if (Parcelable::class.java.isAssignableFrom(LoginCheckTarget::class.java)) {
                    result.putParcelable("target", this.target as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(LoginCheckTarget::class.java)) {
                    result.putSerializable("target", this.target as Serializable)
                } else {
                    throw UnsupportedOperationException("${LoginCheckTarget::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                }
                // A null login is still written, so the "login" key is always present.
                result.putString("login", this.login)
                return result
            }
    }

    private data class ActionSignUpToLoginConfirm(
        private val target: LoginConfirmTarget,
        private val credentials: AuthCredentials,
    ) : NavDirections {
        override val actionId = R.id.action_signUp_to_loginConfirm

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(LoginConfirmTarget::class.java)) {
                    result.putParcelable("target", this.target as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(LoginConfirmTarget::class.java)) {
                    result.putSerializable("target", this.target as Serializable)
                } else {
                    throw UnsupportedOperationException("${LoginConfirmTarget::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                }
                // The credentials are handled like the target. Because the target is checked
                // first, an unsupported target throws before the credentials are examined.
                if (Parcelable::class.java.isAssignableFrom(AuthCredentials::class.java)) {
                    result.putParcelable("credentials", this.credentials as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AuthCredentials::class.java)) {
                    result.putSerializable("credentials", this.credentials as Serializable)
                } else {
                    throw UnsupportedOperationException("${AuthCredentials::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * The default of null applies only to direct construction; the companion factory always passes
     * login explicitly.
     */
    private data class ActionSignUpToSignIn(private val login: String? = null) : NavDirections {
        override val actionId = R.id.action_signUp_to_signIn

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("login", this.login)
                return result
            }
    }

    companion object {
        /**
         * The factories return the NavDirections interface, which keeps the concrete action
         * classes private to this file.
         */
        fun actionSignUpToLoginCheck(target: LoginCheckTarget, login: String?): NavDirections = ActionSignUpToLoginCheck(
            target = target, login = login
        )

        fun actionSignUpToLoginConfirm(target: LoginConfirmTarget, credentials: AuthCredentials): NavDirections =
            ActionSignUpToLoginConfirm(
                target = target, credentials = credentials
            )

        fun actionSignUpToSignIn(login: String?): NavDirections = ActionSignUpToSignIn(login = login)
    }
}
