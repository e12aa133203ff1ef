/*
 * Holds the arguments for the event details screen and converts them to and from a Bundle under
 * the keys "id", "channelId" and "autoplay". toBundle writes all three values. fromBundle reads
 * them back: "id" must be present and non-null, and the other two fall back to null and false when
 * their keys are absent.
 */
package com.talnemex.smartphone.screens.programDetails

import android.os.Bundle
import androidx.navigation.NavArgs

data class EventDetailsFragmentArgs(
    val id: String,
    val channelId: String? = null,
    val autoplay: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val __outBundle = Bundle()
        __outBundle.putString("id", this.id)
        __outBundle.putString("channelId", this.channelId)
        __outBundle.putBoolean("autoplay", this.autoplay)
        return __outBundle
    }

    companion object {
        @JvmStatic
        fun fromBundle(__bundle: Bundle): EventDetailsFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            __bundle.setClassLoader(EventDetailsFragmentArgs::class.java.classLoader)
            val __id : String?
            if (__bundle.containsKey("id")) {
                __id = __bundle.getString("id")
                // A present key holding null is rejected just like a missing key, so the
                // constructor never receives a null id.
                if (__id == null) {
                    throw IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
            val __channelId : String?
            if (__bundle.containsKey("channelId")) {
                __channelId = __bundle.getString("channelId")
            } else {
                __channelId = null
            }
            val __autoplay : Boolean
            if (__bundle.containsKey("autoplay")) {
                __autoplay = __bundle.getBoolean("autoplay")
            } else {
                __autoplay = false
            }
            return EventDetailsFragmentArgs(__id, __channelId, __autoplay)
        }
    }
}
