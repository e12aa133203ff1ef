/*
 * Holds the arguments of the login-confirm screen and rebuilds them from a Bundle. fromBundle
 * checks target and then credentials. Each one must be present, be of a type a bundle can store,
 * and be non-null. The first check that fails throws, so a bundle missing both values reports only
 * target.
 */
package com.talnemex.smartphone.screens.auth.loginconfirm

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.talnemex.common.features.viewmodels.personal.auth.AuthCredentials
import com.talnemex.common.features.viewmodels.personal.auth.LoginConfirmTarget
import java.io.Serializable

class LoginConfirmFragmentArgs(
  val target: LoginConfirmTarget,
  val credentials: AuthCredentials
) : NavArgs {
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LoginConfirmFragmentArgs) return false
    return true && target == other.target && credentials == other.credentials
  }

  public override fun hashCode(): Int {
    var result = target.hashCode()
    // For example, a target hash of 4 and a credentials hash of 9 give 31*4+9 = 133.
    result = 31 * result + credentials.hashCode()
    return result
  }

  public override fun toString(): String =
      "LoginConfirmFragmentArgs(target=$target, credentials=$credentials)"

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): LoginConfirmFragmentArgs {
      // The class loader is set first, so unparcelling LoginConfirmTarget and AuthCredentials uses
      // this app's classes.
      bundle.classLoader = LoginConfirmFragmentArgs::class.java.classLoader
      if (!bundle.containsKey("target")) {
        throw IllegalArgumentException("Required argument \"target\" is missing and does not have an android:defaultValue")
      }
      val target : LoginConfirmTarget?
      if (!Parcelable::class.java.isAssignableFrom(LoginConfirmTarget::class.java) &&
          !Serializable::class.java.isAssignableFrom(LoginConfirmTarget::class.java)) {
        throw UnsupportedOperationException("${LoginConfirmTarget::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
      }
      // The raw value is cast back to LoginConfirmTarget. A key that is present but holds null
      // passes the containsKey check and is rejected just below.
      target = bundle.get("target") as LoginConfirmTarget?
      if (target == null) {
        throw IllegalArgumentException("Argument \"target\" is marked as non-null but was passed a null value.")
      }
      // Credentials are checked only after target has passed all of its checks.
      if (!bundle.containsKey("credentials")) {
        throw IllegalArgumentException("Required argument \"credentials\" is missing and does not have an android:defaultValue")
      }
      val credentials : AuthCredentials?
      if (!Parcelable::class.java.isAssignableFrom(AuthCredentials::class.java) &&
          !Serializable::class.java.isAssignableFrom(AuthCredentials::class.java)) {
        throw UnsupportedOperationException("${AuthCredentials::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
      }
      // The stored value is cast back the same way. A null value throws just below, because the
      // constructor takes a non-null AuthCredentials.
      credentials = bundle.get("credentials") as AuthCredentials?
      if (credentials == null) {
        throw IllegalArgumentException("Argument \"credentials\" is marked as non-null but was passed a null value.")
      }
      return LoginConfirmFragmentArgs(target, credentials)
    }
  }
}
