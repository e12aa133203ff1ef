/*
 * Carries the blocks page arguments: a required page id, an optional toast id and a
 * navigation-page flag. toBundle stores them in an Android Bundle under the keys "pageId",
 * "toastId" and "isNavigationPage", and fromBundle reads them back under the same keys. fromBundle
 * rejects a bundle without a non-null pageId and falls back to null and false for the other two.
 * equals, hashCode and toString compare, hash and print all three fields.
 */
package com.talnemex.smartphone.screens.blocks

import android.os.Bundle
import androidx.navigation.NavArgs

class BlocksPageFragmentArgs(
    val pageId: String,
    val toastId: String? = null,
    val isNavigationPage: Boolean = false,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("pageId", this.pageId)
        result.putString("toastId", this.toastId)
        result.putBoolean("isNavigationPage", this.isNavigationPage)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as BlocksPageFragmentArgs

        if (pageId != other.pageId) return false
        if (toastId != other.toastId) return false
        if (isNavigationPage != other.isNavigationPage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pageId.hashCode()
        result = 31 * result + (toastId?.hashCode() ?: 0)
        result = 31 * result + (isNavigationPage?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BlocksPageFragmentArgs(pageId=$pageId, toastId=$toastId, isNavigationPage=$isNavigationPage)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BlocksPageFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = BlocksPageFragmentArgs::class.java.classLoader
            val __pageId: String
            // Both a missing key and a stored null throw IllegalArgumentException, and each case
            // has its own message.
            if (bundle.containsKey("pageId")) {
                val pageId: String? = bundle.getString("pageId")
                if (pageId != null) {
                    __pageId = pageId
                } else {
                    throw IllegalArgumentException("Argument \"pageId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"pageId\" is missing and does not have an android:defaultValue")
            }
            // A key that is present but holds null gives the same null as an absent key.
            val __toastId: String? = if (bundle.containsKey("toastId")) {
                bundle.getString("toastId")
            } else {
                null
            }
            // A bundle without the flag gives false, the same as the constructor default.
            val __isNavigationPage: Boolean = if (bundle.containsKey("isNavigationPage")) {
                bundle.getBoolean("isNavigationPage")
            } else {
                false
            }
            return BlocksPageFragmentArgs(__pageId, __toastId, __isNavigationPage)
        }
    }
}
