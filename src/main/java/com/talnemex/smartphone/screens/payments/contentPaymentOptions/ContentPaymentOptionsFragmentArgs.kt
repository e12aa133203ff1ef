/*
 * Carries the two arguments of the content payment options screen, a required content identity and
 * a nullable promo code, to and from an Android Bundle under the keys "contentId" and "promoCode".
 * The toBundle and fromBundle methods mirror each other: toBundle always writes both keys, and
 * fromBundle requires both keys to be present, so a bundle from toBundle reads back into an equal
 * instance. Each value is stored as Parcelable or Serializable, whichever its class implements,
 * and a class implementing neither raises UnsupportedOperationException in both directions.
 */
package com.talnemex.smartphone.screens.payments.contentPaymentOptions

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.talnemex.common.content.purchasableContent.PurchasableIdentity
import com.talnemex.common.payments.products.items.PromoCodeItem
import java.io.Serializable

data class ContentPaymentOptionsFragmentArgs(
    val contentId: PurchasableIdentity.Content,
    val promoCode: PromoCodeItem?,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check runs on the class, not the value, so the branch is the same on every call;
        // Parcelable is tested first and wins if the class implements both interfaces.
        if (Parcelable::class.java.isAssignableFrom(PurchasableIdentity.Content::class.java)) {
            result.putParcelable("contentId", contentId as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PurchasableIdentity.Content::class.java)) {
            result.putSerializable("contentId", contentId as Serializable)
        } else {
            throw UnsupportedOperationException(
                PurchasableIdentity.Content::class.java.name + " must implement Parcelable or Serializable or must " +
                        "be an Enum.",
            )
        }
        // A null promoCode is still written, so the key exists with a null value; fromBundle
        // depends on that because it rejects a missing key but accepts null.
        if (Parcelable::class.java.isAssignableFrom(PromoCodeItem::class.java)) {
            result.putParcelable("promoCode", promoCode as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(PromoCodeItem::class.java)) {
            result.putSerializable("promoCode", promoCode as Serializable?)
        } else {
            throw UnsupportedOperationException(
                PromoCodeItem::class.java.name + " must implement Parcelable or Serializable or must " +
                        "be an Enum.",
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ContentPaymentOptionsFragmentArgs {
            // Without the class's own loader, unparcelling these custom types from the bundle
            // could fail with a class-not-found error.
            bundle.classLoader = ContentPaymentOptionsFragmentArgs::class.java.classLoader
            val __contentId: PurchasableIdentity.Content?
            if (bundle.containsKey("contentId")) {
                if (Parcelable::class.java.isAssignableFrom(PurchasableIdentity.Content::class.java) ||
                    Serializable::class.java.isAssignableFrom(PurchasableIdentity.Content::class.java)
                ) {
                    // The untyped bundle lookup covers both storage forms; a stored null is
                    // rejected here, since contentId is non-null in the constructor.
                    __contentId = bundle["contentId"] as PurchasableIdentity.Content?
                    if (__contentId == null) {
                        throw IllegalArgumentException(
                            "Argument \"contentId\" is marked as non-null but was passed a null value.",
                        )
                    }
                } else {
                    throw UnsupportedOperationException(
                        PurchasableIdentity.Content::class.java.name + " must implement Parcelable or" +
                                " Serializable or must be an Enum.",
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"contentId\" is missing and does not have an " +
                    "android:defaultValue")
            }
            // Unlike contentId, a present key holding null is accepted, which matches how toBundle
            // stores a missing promo code.
            val __promoCode: PromoCodeItem?
            if (bundle.containsKey("promoCode")) {
                if (Parcelable::class.java.isAssignableFrom(PromoCodeItem::class.java) ||
                    Serializable::class.java.isAssignableFrom(PromoCodeItem::class.java)
                ) {
                    __promoCode = bundle["promoCode"] as PromoCodeItem?
                } else {
                    throw UnsupportedOperationException(
                        PromoCodeItem::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum.",
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"promoCode\" is missing and does not have " +
                    "an android:defaultValue")
            }
            return ContentPaymentOptionsFragmentArgs(__contentId, __promoCode)
        }
    }
}
