/*
 * Converts the navigation page id and optional subpage id between typed form and a Bundle.
 * toBundle writes both values under fixed keys. fromBundle reads them back, requiring a non-null
 * pageId and treating a missing subPageId as null.
 */
package com.talnemex.smartphone.screens.navigation

import android.os.Bundle
import androidx.navigation.NavArgs

data class NavigationPageFragmentArgs(val pageId: String, val subPageId: String? = null) : NavArgs {
    fun toBundle(): Bundle {
        return Bundle().apply {
            putString("pageId", this@NavigationPageFragmentArgs.pageId)
            putString("subPageId", this@NavigationPageFragmentArgs.subPageId)
        }
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NavigationPageFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = NavigationPageFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("pageId")) {
                throw IllegalArgumentException("Required argument \"pageId\" is missing and does not have an android:defaultValue")
            } else {
                val pageId = bundle.getString("pageId")
                    ?: throw IllegalArgumentException("Argument \"pageId\" is marked as non-null but was passed a null value.")
                // A present key holding null and an absent key both give a null subPageId.
                val subPageId: String? = if (bundle.containsKey("subPageId")) {
                    bundle.getString("subPageId")
                } else {
                    null
                }
                return NavigationPageFragmentArgs(pageId, subPageId)
            }
        }
    }
}
