/*
 * Carries the one navigation argument, a series id, between a Bundle and a typed value. toBundle
 * writes it under the "seriesId" key and fromBundle reads it from that same key, so the two keys
 * must stay identical.
 */
package com.talnemex.smartphone.screens.downloads.series

import android.os.Bundle
import androidx.navigation.NavArgs

data class DownloadSeriesFragmentArgs(
    val seriesId: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("seriesId", this.seriesId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DownloadSeriesFragmentArgs {
            bundle.setClassLoader(DownloadSeriesFragmentArgs::class.java.classLoader)
            val seriesId: String
            // Both a missing key and a key mapped to null throw IllegalArgumentException, because
            // there is no default value.
            if (bundle.containsKey("seriesId")) {
                seriesId = bundle.getString("seriesId") ?: throw IllegalArgumentException("Argument \"seriesId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"seriesId\" is missing and does not have an android:defaultValue")
            }
            return DownloadSeriesFragmentArgs(seriesId)
        }
    }
}
