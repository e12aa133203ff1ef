/*
 * Carries the completed-series screen's navigation arguments to and from a Bundle. toBundle writes
 * both keys, and fromBundle reads them back, requiring a non-null seriesId and defaulting
 * isNavigationPage to false when its key is absent.
 */
package com.talnemex.smartphone.screens.downloads.list.completedSeries

import android.os.Bundle
import androidx.navigation.NavArgs

data class DownloadsCompletedSeriesFragmentArgs(
    val seriesId: String,
    val isNavigationPage: Boolean = false
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DownloadsCompletedSeriesFragmentArgs {
            // Sets the class loader before any reads, so values unpack with this app's classes.
            bundle.classLoader = DownloadsCompletedSeriesFragmentArgs::class.java.classLoader
            return when {
                // A missing key and a key mapped to null both throw IllegalArgumentException, each
                // with its own message.
                !bundle.containsKey("seriesId")
                -> throw IllegalArgumentException("Required argument \"seriesId\" is missing and does not have an android:defaultValue")
                else
                -> DownloadsCompletedSeriesFragmentArgs(
                    requireNotNull(bundle.getString("seriesId")) {
                        "Argument \"seriesId\" is marked as non-null but was passed a null value."
                    },
                    if (bundle.containsKey("isNavigationPage")) bundle.getBoolean("isNavigationPage") else false
                )
            }
        }
    }

    fun toBundle(): Bundle {
        return Bundle().apply {
            putString("seriesId", seriesId)
            putBoolean("isNavigationPage", isNavigationPage)
        }
    }
}
