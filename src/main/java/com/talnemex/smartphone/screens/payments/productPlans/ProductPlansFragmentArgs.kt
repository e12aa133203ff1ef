/*
 * Carries the product plans screen's navigation arguments and converts them to and from a Bundle
 * under fixed string keys. toBundle writes all four keys. fromBundle reads them back: productId
 * must be present and non-null, the promoCode key must be present but its value may be null, and
 * the two analytics strings are optional. Which Bundle method stores each object is decided from
 * its declared class, not from its runtime value.
 */
package com.talnemex.smartphone.screens.payments.productPlans

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.talnemex.common.content.purchasableContent.PurchasableIdentity.Product
import com.talnemex.common.payments.products.items.PromoCodeItem
import java.io.Serializable

data class ProductPlansFragmentArgs(
    val productId: Product,
    val promoCode: PromoCodeItem?,
    val analyticResourceType: String?,
    val analyticResourceId: String?
) : NavArgs {

    @Suppress("UNCHECKED_CAST")
    fun toBundle() = Bundle().apply {
        // The check looks at the declared class, so the same branch runs on every call. Parcelable
        // is tried first, so a class that is both Parcelable and Serializable is stored as
        // Parcelable.
        when {
            Parcelable::class.java.isAssignableFrom(Product::class.java) ->
                putParcelable("productId", productId as Parcelable)
            Serializable::class.java.isAssignableFrom(Product::class.java) ->
                putSerializable("productId", productId as Serializable)
            else ->
                throw UnsupportedOperationException(
                    Product::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
        }
        when {
            // promoCode may be null, and the nullable cast lets a null be stored, which still
            // creates the key that fromBundle requires.
            Parcelable::class.java.isAssignableFrom(PromoCodeItem::class.java) ->
                putParcelable("promoCode", promoCode as Parcelable?)
            Serializable::class.java.isAssignableFrom(PromoCodeItem::class.java) ->
                putSerializable("promoCode", promoCode as Serializable?)
            else ->
                throw UnsupportedOperationException(PromoCodeItem::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Null strings are written too, so both analytics keys always exist in the produced
        // bundle.
        putString("analyticResourceType", analyticResourceType)
        putString("analyticResourceId", analyticResourceId)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductPlansFragmentArgs {
            // Setting the class loader lets the bundle unpack Parcelable values of the app's own
            // classes when they are read below.
            bundle.classLoader = ProductPlansFragmentArgs::class.java.classLoader
            val __productId : Product?
            if (bundle.containsKey("productId")) {
                if (Parcelable::class.java.isAssignableFrom(Product::class.java) ||
                    Serializable::class.java.isAssignableFrom(Product::class.java)) {
                    __productId = bundle.get("productId") as Product?
                } else {
                    throw UnsupportedOperationException(
                        Product::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // A key that is present but holds null is rejected, just like a missing key.
                if (__productId == null) {
                    throw IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"productId\" is missing and " +
                        "does not have an android:defaultValue")
            }
            val __promoCode : PromoCodeItem?
            if (bundle.containsKey("promoCode")) {
                if (Parcelable::class.java.isAssignableFrom(PromoCodeItem::class.java) ||
                    Serializable::class.java.isAssignableFrom(PromoCodeItem::class.java)) {
                    __promoCode = bundle.get("promoCode") as PromoCodeItem?
                } else {
                    throw UnsupportedOperationException(PromoCodeItem::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // Unlike productId, a null promoCode is accepted here, but the key itself must
                // exist; a bundle built by toBundle always has it.
                throw IllegalArgumentException("Required argument \"promoCode\" is missing and " +
                        "does not have an android:defaultValue")
            }
            val __analyticResourceType : String?
            if (bundle.containsKey("analyticResourceType")) {
                __analyticResourceType = bundle.getString("analyticResourceType")
            } else {
                // Analytics keys are optional: a missing key yields null instead of an exception.
                __analyticResourceType = null
            }
            val __analyticResourceId : String?
            if (bundle.containsKey("analyticResourceId")) {
                __analyticResourceId = bundle.getString("analyticResourceId")
            } else {
                __analyticResourceId = null
            }
            return ProductPlansFragmentArgs(__productId, __promoCode, __analyticResourceType, __analyticResourceId)
        }
    }
}
