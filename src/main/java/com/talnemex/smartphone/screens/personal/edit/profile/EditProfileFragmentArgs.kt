/*
 * Rebuilds the edit-profile screen's navigation arguments from a Bundle by reading an optional
 * ProfileItem under the "profile" key.
 */
package com.talnemex.smartphone.screens.personal.edit.profile

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.talnemex.common.users.profiles.items.ProfileItem
import java.io.Serializable

data class EditProfileFragmentArgs(
    val profile: ProfileItem? = null
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditProfileFragmentArgs {
            // The class loader is set before any read so the bundle can rebuild ProfileItem from
            // this app's classes.
            bundle.classLoader = EditProfileFragmentArgs::class.java.classLoader
            val profile: ProfileItem? = if (bundle.containsKey("profile")) {
                // The check is on the class, not on the stored value, so a ProfileItem type that
                // is neither Parcelable nor Serializable throws even when a value is present.
                if (Parcelable::class.java.isAssignableFrom(ProfileItem::class.java) ||
                    Serializable::class.java.isAssignableFrom(ProfileItem::class.java)
                ) {
                    bundle.get("profile") as ProfileItem?
                } else {
                    throw UnsupportedOperationException(ProfileItem::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // A missing key gives null, the same as the constructor default.
                null
            }
            return EditProfileFragmentArgs(profile)
        }
    }
}
