/*
 * Holds the single required pageId navigation argument for WebFragment. toBundle and fromBundle
 * use the same "pageId" key, and fromBundle throws IllegalArgumentException when the key is
 * missing or maps to null.
 */
package com.talnemex.smartphone.screens.webview

import android.os.Bundle
import androidx.navigation.NavArgs

data class WebFragmentArgs(
    val pageId: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("pageId", this.pageId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebFragmentArgs {
            bundle.setClassLoader(WebFragmentArgs::class.java.classLoader)
            val pageId: String?
            if (bundle.containsKey("pageId")) {
                pageId = bundle.getString("pageId")
                if (pageId == null) {
                    throw IllegalArgumentException("Argument \"pageId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"pageId\" is missing and does not have an android:defaultValue")
            }
            return WebFragmentArgs(pageId)
        }
    }
}
