/*
 * Builds the navigation actions that leave the login-check screen. The companion's factory methods
 * return private action classes. Each class pairs a ViewIds action id with an arguments Bundle
 * that is built again on every read. The action classes compare by field values, so two actions
 * with equal arguments are equal and hash the same.
 */
package com.talnemex.smartphone.screens.auth.logincheck

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talnemex.common.features.viewmodels.personal.auth.AuthCredentials
import com.talnemex.common.features.viewmodels.personal.auth.LoginConfirmTarget
import resources.ViewIds
import java.io.Serializable

public class LoginCheckDirections {
  public companion object {
    /**
     * Both values are required. They are stored under the keys "target" and "credentials", the
     * keys that LoginConfirmFragmentArgs.fromBundle reads back.
     */
    public fun toLoginConfirm(target: LoginConfirmTarget, credentials: AuthCredentials): NavDirections =
        ToLoginConfirmAction(target, credentials)

    /**
     * login defaults to null. A null login is still written to the bundle under "login".
     */
    public fun toSignUp(login: String? = null): NavDirections = ToSignUpAction(login)
  }

  private class ToLoginConfirmAction(
    val target: LoginConfirmTarget,
    val credentials: AuthCredentials
  ) : NavDirections {
    override val actionId: Int = ViewIds.action_LoginCheck_to_LoginConfirm

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        // Each read of arguments returns a new Bundle, so changing one does not affect later
        // reads.
        val result = Bundle()
        // Parcelable is checked first, then Serializable. A type that is neither throws
        // UnsupportedOperationException when arguments is read, not when the action is created.
        if (Parcelable::class.java.isAssignableFrom(LoginConfirmTarget::class.java)) {
          result.putParcelable("target", this.target as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LoginConfirmTarget::class.java)) {
          result.putSerializable("target", this.target as Serializable)
        } else {
          throw UnsupportedOperationException(LoginConfirmTarget::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The same Parcelable-then-Serializable choice is made for credentials, under its own key.
        if (Parcelable::class.java.isAssignableFrom(AuthCredentials::class.java)) {
          result.putParcelable("credentials", this.credentials as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AuthCredentials::class.java)) {
          result.putSerializable("credentials", this.credentials as Serializable)
        } else {
          throw UnsupportedOperationException(AuthCredentials::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ToLoginConfirmAction) return false
      return true && target == other.target && credentials == other.credentials
    }

    public override fun hashCode(): Int {
      // For example, a target hash of 7 and a credentials hash of 3 give 31*7+3 = 220.
      var result = target.hashCode()
      result = 31 * result + credentials.hashCode()
      return result
    }

    public override fun toString():
        String = "ActionLoginCheckToLoginConfirm(target=$target, credentials=$credentials)"
  }

  private class ToSignUpAction(
    val login: String? = null
  ) : NavDirections {
    override val actionId: Int = ViewIds.action_LoginCheck_to_SignUp

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // Bundle.putString keeps the key even when login is null, so the receiving side finds
        // "login" present with a null value.
        result.putString("login", this.login)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ToSignUpAction) return false
      return true && login == other.login
    }

    public override fun hashCode(): Int {
      // A null login hashes to 0, which matches equals treating two null logins as equal.
      var result = login?.hashCode() ?: 0
      return result
    }

    public override fun toString(): String = "ActionLoginCheckToSignUp(login=$login)"
  }
}
