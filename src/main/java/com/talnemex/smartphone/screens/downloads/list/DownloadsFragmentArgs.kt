/*
 * Holds the downloads screen's single navigation flag and converts it to and from a Bundle under
 * the "isNavigationPage" key, so fromBundle reads back exactly what toBundle writes.
 */
package com.talnemex.smartphone.screens.downloads.list

import android.os.Bundle
import androidx.navigation.NavArgs

data class DownloadsFragmentArgs(
    val isNavigationPage: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isNavigationPage", this.isNavigationPage)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DownloadsFragmentArgs {
            bundle.classLoader = DownloadsFragmentArgs::class.java.classLoader
            // A missing key falls back to false, matching the constructor default, so an empty
            // Bundle yields DownloadsFragmentArgs(false).
            val isNavigationPage = if (bundle.containsKey("isNavigationPage")) {
                bundle.getBoolean("isNavigationPage")
            } else {
                false
            }

            return DownloadsFragmentArgs(isNavigationPage)
        }
    }
}
