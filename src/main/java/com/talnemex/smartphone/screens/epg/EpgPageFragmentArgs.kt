/*
 * Carries the EPG page fragment's navigation arguments. toBundle writes pageId and
 * isNavigationPage under fixed string keys, and fromBundle reads them back under the same keys, so
 * both methods must change together. pageId is required, while isNavigationPage falls back to
 * false when its key is absent.
 */
package com.talnemex.smartphone.screens.epg

import android.os.Bundle
import androidx.navigation.NavArgs

data class EpgPageFragmentArgs(
    val pageId: String,
    val isNavigationPage: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("pageId", this.pageId)
        result.putBoolean("isNavigationPage", this.isNavigationPage)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EpgPageFragmentArgs {
            bundle.setClassLoader(EpgPageFragmentArgs::class.java.classLoader)
            val pageId: String
            if (bundle.containsKey("pageId")) {
                // A key that is present but holds null is rejected just like a missing one.
                pageId = bundle.getString("pageId") ?: throw IllegalArgumentException("Argument \"pageId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"pageId\" is missing and does not have an android:defaultValue")
            }
            return EpgPageFragmentArgs(pageId, if (bundle.containsKey("isNavigationPage")) {
                bundle.getBoolean("isNavigationPage")
            } else {
                false
            })
        }
    }
}
