/*
 * Rebuilds the two required arguments of the promo product destination, a Purchasable.Product and
 * a PromoCodeItem, from the Bundle it receives. fromBundle reads product first, then
 * promoCodeItem, and throws on the first failure. It throws IllegalArgumentException if a key is
 * missing or holds null, and UnsupportedOperationException if a declared type is neither
 * Parcelable nor Serializable.
 */
package com.talnemex.smartphone.screens.personal.promocode

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.payments.products.items.PromoCodeItem
import java.io.Serializable

data class PromoProductFragmentArgs(
    val product: Purchasable.Product,
    val promoCodeItem: PromoCodeItem
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PromoProductFragmentArgs {
            // Without this class loader, the product and promo classes may fail to resolve when
            // the bundle is unparcelled.
            bundle.classLoader = PromoProductFragmentArgs::class.java.classLoader
            val product: Purchasable.Product = if (bundle.containsKey("product")) {
                if (
                    Parcelable::class.java.isAssignableFrom(Purchasable.Product::class.java) ||
                    Serializable::class.java.isAssignableFrom(Purchasable.Product::class.java)
                ) {
                    // A value stored under the key that is not a Purchasable.Product makes this
                    // cast throw ClassCastException.
                    bundle.get("product") as Purchasable.Product?
                        ?: throw IllegalArgumentException("Argument \"product\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(
                        Purchasable.Product::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"product\" is missing and does not have an android:defaultValue")
            }

            // This is reached only after product was read successfully, so a bundle missing both
            // keys reports product as the missing one.
            val promoCodeItem: PromoCodeItem = if (bundle.containsKey("promoCodeItem")) {
                if (
                    Parcelable::class.java.isAssignableFrom(PromoCodeItem::class.java) ||
                    Serializable::class.java.isAssignableFrom(PromoCodeItem::class.java)
                ) {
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

            return PromoProductFragmentArgs(product, promoCodeItem)
        }
    }
}
