/*
 * Holds the single-collection page's navigation arguments and converts them to and from a Bundle
 * under the keys "pageId" and "isNavigationPage". Both directions use the same keys, so a round
 * trip yields an equal object.
 */
package com.talnemex.smartphone.screens.singleCollection

import android.os.Bundle
import androidx.navigation.NavArgs

public data class SingleCollectionPageFragmentArgs(
  public val pageId: String,
  public val isNavigationPage: Boolean = false,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("pageId", this.pageId)
    result.putBoolean("isNavigationPage", this.isNavigationPage)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SingleCollectionPageFragmentArgs {
      // Set before reading so that the bundle unparcels its values with this class's loader.
      bundle.classLoader = SingleCollectionPageFragmentArgs::class.java.classLoader
      val __pageId : String?
      if (bundle.containsKey("pageId")) {
        __pageId = bundle.getString("pageId")
        // A key that is present but maps to null is rejected, just like a missing key.
        if (__pageId == null) {
          throw IllegalArgumentException("Argument \"pageId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"pageId\" is missing and does not have an android:defaultValue")
      }
      val __isNavigationPage : Boolean
      if (bundle.containsKey("isNavigationPage")) {
        __isNavigationPage = bundle.getBoolean("isNavigationPage")
      } else {
        // A missing flag falls back to false, matching the constructor default.
        __isNavigationPage = false
      }
      return SingleCollectionPageFragmentArgs(__pageId, __isNavigationPage)
    }
  }
}
