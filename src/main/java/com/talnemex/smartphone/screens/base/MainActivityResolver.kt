/*
 * Resolves the MainActivity that hosts a fragment, either as an extension call or as a property
 * delegate.
 */
package com.talnemex.smartphone.screens.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.talnemex.smartphone.screens.main.MainActivity
import kotlin.reflect.KProperty

public object MainActivityResolver {
  /**
   * This delegate getter resolves again on every read and caches nothing, so the result follows
   * the fragment's current host.
   */
  public operator fun getValue(thisRef: Fragment, property: KProperty<*>): MainActivity? {
    return thisRef.findMainActivity()
  }

  // Returns the hosting MainActivity only once its lifecycle has reached CREATED.
  public fun Fragment.findMainActivity(): MainActivity? {
    // runCatching turns any exception raised during resolution into null. The context is tried
    // when activity is null, and a host that is not a MainActivity also gives null.
    return runCatching({
      val mainActivity = (activity ?: context) as? MainActivity
      return@runCatching mainActivity.takeIf {
        mainActivity?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.CREATED) == true
      }
    }).getOrNull()
  }
}
