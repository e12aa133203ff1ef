/*
 * Fragment navigation helpers. Going back pops the NavController back stack if an earlier entry
 * exists. Otherwise it tries the activity's up navigation and finishes the activity if that fails.
 * The Router is taken from the hosting MainActivity.
 */
package com.talnemex.smartphone.screens.base

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.talnemex.smartphone.screens.main.Router

public fun Fragment.hasBackStackEntry(): Boolean {
  return findNavController().previousBackStackEntry != null
}

/**
 * Throws NullPointerException when the host is not a MainActivity or has not reached CREATED,
 * because findMainActivity then returns null.
 */
public fun Fragment.getRouter(): Router {
  val router: Router? = with(MainActivityResolver) { findMainActivity() }?.router
  return router!!
}

public fun Fragment.navigateBack() {
  if (hasBackStackEntry()) {
    findNavController().popBackStack()
  } else {
    val hostActivity: Activity? = activity
    if (hostActivity != null) {
      // If onSupportNavigateUp handles the navigation, the activity stays open; otherwise it is
      // finished.
      if (hostActivity is AppCompatActivity && hostActivity.onSupportNavigateUp()) {
        return
      }

      hostActivity.finish()
    }
  }
}
