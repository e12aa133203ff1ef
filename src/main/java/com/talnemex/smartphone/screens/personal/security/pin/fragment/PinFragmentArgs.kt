/*
 * Holds the PIN screen's arguments and converts them to and from a Bundle. toBundle and fromBundle
 * use the same three keys, so a round trip gives back an equal object. "target" is required, while
 * "resultCode" and "title" may be null or absent.
 */
package com.talnemex.smartphone.screens.personal.security.pin.fragment

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.talnemex.smartphone.screens.personal.security.pin.PinTarget

import java.io.Serializable

data class PinFragmentArgs(
    val target: PinTarget,
    val resultCode: String?,
    val title: String?
) : NavArgs {
    /**
     * Writes resultCode and title even when they are null, so all three keys are present in the
     * result.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(PinTarget::class.java)) {
            result.putParcelable("target", target as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PinTarget::class.java)) {
            result.putSerializable("target", target as Serializable)
        } else {
            throw UnsupportedOperationException(
                PinTarget::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        result.putString("resultCode", resultCode)
        result.putString("title", title)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PinFragmentArgs {
            // Lets the Bundle unparcel PinTarget through its CREATOR, which reads the constant
            // name stored by writeToParcel.
            bundle.classLoader = PinFragmentArgs::class.java.getClassLoader()
            val target: PinTarget?
            if (bundle.containsKey("target")) {
                if (!Parcelable::class.java.isAssignableFrom(PinTarget::class.java) &&
                    !Serializable::class.java.isAssignableFrom(PinTarget::class.java)
                ) {
                    throw UnsupportedOperationException(
                        PinTarget::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // Because target is non-nullable, a present key that maps to null is rejected just
                // like a missing one.
                target = bundle.get("target") as PinTarget?
                if (target == null) {
                    throw IllegalArgumentException("Argument \"target\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"target\" is missing and does not have an android:defaultValue")
            }
            // A missing optional key gives null, the same value SecurityDirections writes when
            // actionToPin gets no result code or title.
            val resultCode: String?
            if (bundle.containsKey("resultCode")) {
                resultCode = bundle.getString("resultCode")
            } else {
                resultCode = null
            }
            val title: String?
            if (bundle.containsKey("title")) {
                title = bundle.getString("title")
            } else {
                title = null
            }
            return PinFragmentArgs(target = target, resultCode = resultCode, title = title)
        }
    }
}
