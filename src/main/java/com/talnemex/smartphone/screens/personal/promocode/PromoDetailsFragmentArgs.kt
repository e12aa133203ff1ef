/*
 * Carries the single required PromoCodeItem between navigation destinations, writing it into a
 * Bundle under the key "promoCodeItem" and reading it back. toBundle and fromBundle must use the
 * same key. The stored form, Parcelable or Serializable, is chosen by checking which of them
 * PromoCodeItem's declared class implements. fromBundle rejects a missing or null value with
 * IllegalArgumentException.
 */
package com.talnemex.smartphone.screens.personal.promocode

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.talnemex.common.payments.products.items.PromoCodeItem
import java.io.Serializable

data class PromoDetailsFragmentArgs(val promoCodeItem: PromoCodeItem) : NavArgs {

    fun toBundle(): Bundle {
        val bundle = Bundle()
        // Parcelable is tried before Serializable, so a class implementing both is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(PromoCodeItem::class.java)) {
            bundle.putParcelable("promoCodeItem", promoCodeItem as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PromoCodeItem::class.java)) {
            bundle.putSerializable("promoCodeItem", promoCodeItem as Serializable)
        } else {
            throw UnsupportedOperationException(PromoCodeItem::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return bundle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PromoDetailsFragmentArgs {
            // Sets the class loader so the item's class can be resolved when the bundle is
            // unparcelled.
            bundle.classLoader = PromoDetailsFragmentArgs::class.java.classLoader
            val promoCodeItem = if (bundle.containsKey("promoCodeItem")) {
                if (Parcelable::class.java.isAssignableFrom(PromoCodeItem::class.java) ||
                    Serializable::class.java.isAssignableFrom(PromoCodeItem::class.java)
                ) {
                    // A key that is present but holds null fails here rather than producing an
                    // item.
                    bundle.get("promoCodeItem") as PromoCodeItem?
                        ?: throw IllegalArgumentException("Argument \"promoCodeItem\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(
                        PromoCodeItem::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"promoCodeItem\" is missing and does not have an android:defaultValue")
            }

            return PromoDetailsFragmentArgs(promoCodeItem)
        }
    }
}
