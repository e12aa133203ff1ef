/*
 * Holds the arguments of the login-check screen and rebuilds them from a Bundle. fromBundle
 * requires "target" to be present, to be of a type a bundle can store, and to be non-null. "login"
 * is optional.
 */
package com.talnemex.smartphone.screens.auth.logincheck

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

class LoginCheckFragmentArgs(
  val target: LoginCheckTarget,
  val login: String?
) : NavArgs {
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LoginCheckFragmentArgs) return false
    return true && target == other.target && login == other.login
  }

  public override fun hashCode(): Int {
    var result = target.hashCode()
    // For example, a target hash of 2 and a null login give 31*2+0 = 62.
    result = 31 * result + (login?.hashCode() ?: 0)
    return result
  }

  public override fun toString(): String = "LoginCheckFragmentArgs(target=$target, login=$login)"

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): LoginCheckFragmentArgs {
      // The class loader is set before any value is read, so the bundle can unparcel
      // LoginCheckTarget.
      bundle.classLoader = LoginCheckFragmentArgs::class.java.classLoader
      if (!bundle.containsKey("target")) {
        throw IllegalArgumentException("Required argument \"target\" is missing and does not have an android:defaultValue")
      }
      val target : LoginCheckTarget?
      if (!Parcelable::class.java.isAssignableFrom(LoginCheckTarget::class.java) &&
          !Serializable::class.java.isAssignableFrom(LoginCheckTarget::class.java)) {
        throw UnsupportedOperationException("${LoginCheckTarget::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
      }
      // LoginCheckTarget is a Parcelable enum, so the stored value is cast straight back to it.
      target = bundle.get("target") as LoginCheckTarget?
      if (target == null) {
        throw IllegalArgumentException("Argument \"target\" is marked as non-null but was passed a null value.")
      }
      var login : String? = null
      // A missing key leaves login null. A key stored with a null value also gives null.
      if (bundle.containsKey("login")) {
        login = bundle.getString("login")
      }
      return LoginCheckFragmentArgs(target, login)
    }
  }
}
