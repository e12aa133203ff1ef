/*
 * Carries the single navigation argument deviceLimitReached, which is false unless set, to and
 * from a Bundle under that same key.
 */
package com.talnemex.smartphone.screens.personal.devices

import android.os.Bundle

import androidx.navigation.NavArgs

public data class DevicesFragmentArgs(
  public val deviceLimitReached: Boolean = false,
) : NavArgs {
  public fun toBundle(): Bundle {
    val __outBundle: Bundle = Bundle()
    __outBundle.putBoolean("deviceLimitReached", this.deviceLimitReached)
    return __outBundle
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): DevicesFragmentArgs {
      bundle.setClassLoader(DevicesFragmentArgs::class.java.getClassLoader())
      val _deviceLimitReached: Boolean
      // A missing key falls back to false, matching the constructor default, so any Bundle yields
      // valid args.
      if (bundle.containsKey("deviceLimitReached")) {
        _deviceLimitReached = bundle.getBoolean("deviceLimitReached")
      } else {
        _deviceLimitReached = false
      }
      return DevicesFragmentArgs(_deviceLimitReached)
    }
  }
}
