/*
 * Builds the navigation action from the security screen to the PIN screen. actionToPin wraps a
 * required PinTarget and an optional result code and title in a private NavDirections object. Its
 * arguments getter writes these into a fresh Bundle under "target", "resultCode" and "title", the
 * keys PinFragmentArgs.fromBundle reads back.
 */
package com.talnemex.smartphone.screens.personal.security

import resources.ViewIds

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.talnemex.smartphone.screens.personal.security.pin.PinTarget

import java.io.Serializable

class SecurityDirections {
    private data class ActionSecurityToPin(
        //region Required arguments
        val target: PinTarget,
        //endregion Required arguments
        //region Optional arguments
        val resultCode: String?,
        val title: String?,
        //endregion Optional arguments
    ) : NavDirections {

        override val actionId: Int = ViewIds.actionSecurityToPin

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // PinTarget implements Parcelable, so this first branch is taken; the other
                // branches apply only to other declared types.
                if (Parcelable::class.java.isAssignableFrom(PinTarget::class.java)) {
                    result.putParcelable("target", target as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PinTarget::class.java)) {
                    result.putSerializable("target", target as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        PinTarget::class.java.name + " must implement Parcelable or " +
                                "Serializable or must be an Enum."
                    )
                }
                // Null optional values are still written, so both keys are always present; the
                // reading side gets null either way.
                result.putString("resultCode", this.resultCode)
                result.putString("title", this.title)
                return result
            }
    }

    companion object {
        fun actionToPin(
            target: PinTarget,
            resultCode: String? = null,
            title: String? = null
        ): NavDirections = ActionSecurityToPin(
            target = target,
            resultCode = resultCode,
            title = title
        )
    }

}
