/*
 * Holds the products screen's navigation arguments, a nullable page id and a navigation-page flag,
 * and converts them to and from a Bundle under the keys "pageId" and "isNavigationPage".
 */
package com.talnemex.smartphone.screens.products

import android.os.Bundle
import androidx.navigation.NavArgs

data class ProductsFragmentArgs(
    val pageId: String? = null,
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
        fun fromBundle(bundle: Bundle): ProductsFragmentArgs {
            bundle.classLoader = ProductsFragmentArgs::class.java.classLoader
            // A missing key falls back to the constructor default, so an empty Bundle yields
            // ProductsFragmentArgs(null, false).
            val pageId = if (bundle.containsKey("pageId")) {
                bundle.getString("pageId")
            } else {
                null
            }
            val isNavigationPage = if (bundle.containsKey("isNavigationPage")) {
                bundle.getBoolean("isNavigationPage")
            } else {
                false
            }
            return ProductsFragmentArgs(pageId, isNavigationPage)
        }
    }
}
