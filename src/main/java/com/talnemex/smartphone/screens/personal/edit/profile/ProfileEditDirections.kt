/*
 * Builds navigation directions from the profile edit screen to the PIN screen. The companion's
 * factory wraps target, resultCode and title in a private NavDirections, whose arguments Bundle is
 * built anew on each read. defaultActionToPin only forwards to the shared graph directions.
 */
package com.talnemex.smartphone.screens.personal.edit.profile

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import navgraph.NavGraphDirections
import navgraph.ViewIds
import com.talnemex.smartphone.screens.personal.security.pin.PinTarget
import java.io.Serializable

class ProfileEditDirections {
    companion object {
        fun actionProfileEditToPin(
            target: PinTarget,
            resultCode: String? = null,
            title: String? = null
        ): NavDirections = ActionProfileEditToPin(
            target = target,
            resultCode = resultCode,
            title = title
        )

        fun defaultActionToPin(): NavDirections = NavGraphDirections.defaultActionToPin()
    }

    private data class ActionProfileEditToPin(
        private val target: PinTarget,
        private val resultCode: String?,
        private val title: String?
    ) : NavDirections {
        override val actionId: Int = ViewIds.actionProfileEditToPin

        override val arguments: Bundle
            get() = Bundle().apply {
                // Parcelable is tried first, so a PinTarget that implements both interfaces is
                // stored with putParcelable. The throw for neither happens when arguments is read,
                // not when the direction is created.
                if (Parcelable::class.java.isAssignableFrom(PinTarget::class.java)) {
                    putParcelable("target", target as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PinTarget::class.java)) {
                    putSerializable("target", target as Serializable)
                } else {
                    throw UnsupportedOperationException(PinTarget::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Null resultCode and title are still put, so the keys exist with null values
                // rather than being absent.
                putString("resultCode", resultCode)
                putString("title", title)
            }
    }
}
