/*
 * Converts the search screen's navigation arguments to and from a Bundle; toBundle writes the same
 * two keys that parseBundle reads, so the arguments survive a round trip.
 */
package com.talnemex.smartphone.screens.search

import android.os.Bundle

import androidx.navigation.NavArgs

data class SearchFragmentArgs(
    val searchPageId: String? = null,
    val isNavigationPage: Boolean = false
) : NavArgs {

    fun toBundle(): Bundle = Bundle().also {
        it.putString("pageId", searchPageId)
        it.putBoolean("isNavigationPage", isNavigationPage)
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): SearchFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = SearchFragmentArgs::class.java.classLoader
            return parseBundle(bundle)
        }

        private fun parseBundle(bundle: Bundle): SearchFragmentArgs {
            // A key missing from the bundle falls back to the constructor default, which is null
            // for the page id and false for the flag.
            return SearchFragmentArgs(
                if (bundle.containsKey("pageId")) bundle.getString("pageId") else null,
                if (bundle.containsKey("isNavigationPage")) bundle.getBoolean("isNavigationPage") else false
            )
        }
    }
}
