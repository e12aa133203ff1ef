/*
 * Rebuilds the match details screen's arguments from a navigation Bundle. The arguments are a
 * required match id, an optional highlight id and an autoplay flag. fromBundle reads the optional
 * keys first, using null and false when they are absent. It then returns the arguments, or throws
 * IllegalArgumentException if id is missing or null.
 */
package com.talnemex.smartphone.screens.matchDetails

import android.os.Bundle
import androidx.navigation.NavArgs

public data class MatchDetailsFragmentArgs(
    public val id: String,
    public val highlightId: String?,
    public val autoplay: Boolean,
) : NavArgs {

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): MatchDetailsFragmentArgs {
            // The class loader is set before any key is read, so values are unpacked with this
            // class's loader.
            bundle.setClassLoader(MatchDetailsFragmentArgs::class.java.classLoader)
            val __highlightId: String?
            if (bundle.containsKey("highlightId")) {
                __highlightId = bundle.getString("highlightId")
            } else {
                __highlightId = null
            }
            val __autoplay: Boolean
            if (bundle.containsKey("autoplay")) {
                __autoplay = bundle.getBoolean("autoplay")
            } else {
                __autoplay = false
            }
            // A key that is present but holds null gets a different message from a missing key.
            // For example, a bundle holding only autoplay=true reaches the "missing" branch.
            if (bundle.containsKey("id")) {
                val matchId: String?
                matchId = bundle.getString("id")
                if (matchId == null) {
                    throw IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.")
                }
                return MatchDetailsFragmentArgs(matchId, __highlightId, __autoplay)
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
