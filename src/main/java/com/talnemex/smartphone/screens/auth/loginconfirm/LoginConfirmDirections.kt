/*
 * Builds the navigation actions that leave the login-confirm screen: one to password reset
 * carrying credentials and an optional code, and one to sign-in carrying an optional login. The
 * factories return private action classes. Each class has a fixed ViewIds action id, builds a new
 * arguments Bundle on each read, and compares by field values.
 */
package com.talnemex.smartphone.screens.auth.loginconfirm

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talnemex.common.features.viewmodels.personal.auth.AuthCredentials
import resources.ViewIds
import java.io.Serializable

public class LoginConfirmDirections {
  public companion object {
    /**
     * code defaults to null. credentials is required and must be stored as Parcelable or
     * Serializable.
     */
    public fun toResetPassword(credentials: AuthCredentials, code: String? = null): NavDirections =
        ToResetPasswordAction(credentials, code)

    /**
     * login defaults to null, and a null login is still written under "login".
     */
    public fun toSignIn(login: String? = null): NavDirections = ToSignInAction(login)
  }

  private class ToResetPasswordAction(
    val credentials: AuthCredentials,
    val code: String? = null
  ) : NavDirections {
    override val actionId: Int = ViewIds.action_LoginConfirm_to_ResetPassword

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // Parcelable is checked first, then Serializable. If AuthCredentials is neither, reading
        // arguments throws UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(AuthCredentials::class.java)) {
          result.putParcelable("credentials", this.credentials as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AuthCredentials::class.java)) {
          result.putSerializable("credentials", this.credentials as Serializable)
        } else {
          throw UnsupportedOperationException(AuthCredentials::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A null code is stored as a null value under "code", not left out.
        result.putString("code", this.code)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ToResetPasswordAction) return false
      return true && credentials == other.credentials && code == other.code
    }

    public override fun hashCode(): Int {
      var result = credentials.hashCode()
      // For example, a credentials hash of 5 and a null code give 31*5+0 = 155.
      result = 31 * result + (code?.hashCode() ?: 0)
      return result
    }

    public override fun toString():
        String = "ActionLoginConfirmToResetPassword(credentials=$credentials, code=$code)"
  }

  private class ToSignInAction(
    val login: String? = null
  ) : NavDirections {
    override val actionId: Int = ViewIds.action_LoginConfirm_to_SignIn

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        result.putString("login", this.login)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ToSignInAction) return false
      return true && login == other.login
    }

    public override fun hashCode(): Int {
      // A null login hashes to 0, matching equals, where two null logins compare equal.
      var result = login?.hashCode() ?: 0
      return result
    }

    public override fun toString(): String = "ActionLoginConfirmToSignIn(login=$login)"
  }
}
