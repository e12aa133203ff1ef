/*
 * Converts the payment methods screen's five navigation arguments to and from a Bundle, using one
 * key per property name. Each argument has its own rule in fromBundle: purchasableId and planId
 * must be present and non-null, promoCode must be present but may be null, and the two analytic
 * strings may be absent, in which case they become null. A bundle built by toBundle raises no
 * missing-key error when read back, because toBundle writes every key, nulls included.
 */
package com.talnemex.smartphone.screens.payments.paymentMethods

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.talnemex.common.content.purchasableContent.PurchasableIdentity
import com.talnemex.common.payments.products.items.PromoCodeItem
import java.io.Serializable

data class PaymentMethodsFragmentArgs(
    val purchasableId: PurchasableIdentity,
    val planId: String,
    val promoCode: PromoCodeItem?,
    val analyticResourceType: String?,
    val analyticResourceId: String?
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tried before Serializable, so the storage form depends on which interface the
    // class implements.
    if (Parcelable::class.java.isAssignableFrom(PurchasableIdentity::class.java)) {
      result.putParcelable("purchasableId", this.purchasableId as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PurchasableIdentity::class.java)) {
      result.putSerializable("purchasableId", this.purchasableId as Serializable)
    } else {
      throw UnsupportedOperationException(PurchasableIdentity::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putString("planId", this.planId)
    if (Parcelable::class.java.isAssignableFrom(PromoCodeItem::class.java)) {
      // A null promoCode still creates the key, holding a null value, which is what lets
      // fromBundle's containsKey check succeed when no promo code is set.
      result.putParcelable("promoCode", this.promoCode as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(PromoCodeItem::class.java)) {
      result.putSerializable("promoCode", this.promoCode as Serializable?)
    } else {
      throw UnsupportedOperationException(PromoCodeItem::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // Null analytic strings are written as present keys holding null; fromBundle maps both that
    // case and a missing key to null.
    result.putString("analyticResourceType", this.analyticResourceType)
    result.putString("analyticResourceId", this.analyticResourceId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PaymentMethodsFragmentArgs {
      // Gives the bundle the app's class loader so the custom argument types can be unparcelled.
      bundle.setClassLoader(PaymentMethodsFragmentArgs::class.java.classLoader)
      val __purchasableId : PurchasableIdentity?
      if (bundle.containsKey("purchasableId")) {
        if (Parcelable::class.java.isAssignableFrom(PurchasableIdentity::class.java) ||
            Serializable::class.java.isAssignableFrom(PurchasableIdentity::class.java)) {
          __purchasableId = bundle.get("purchasableId") as PurchasableIdentity?
          if (__purchasableId == null) {
            throw IllegalArgumentException("Argument \"purchasableId\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(PurchasableIdentity::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"purchasableId\" is missing and does not have an android:defaultValue")
      }
      val __planId : String?
      if (bundle.containsKey("planId")) {
        __planId = bundle.getString("planId")
        // A present key holding null is rejected just like a missing one, only with a different
        // message.
        if (__planId  == null) {
          throw IllegalArgumentException("Argument \"planId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"planId\" is missing and does not have an android:defaultValue")
      }
      val __promoCode : PromoCodeItem?
      if (bundle.containsKey("promoCode")) {
        if (Parcelable::class.java.isAssignableFrom(PromoCodeItem::class.java) ||
            Serializable::class.java.isAssignableFrom(PromoCodeItem::class.java)) {
          // Unlike purchasableId, there is no null check here: a key holding null yields a null
          // promoCode.
          __promoCode = bundle.get("promoCode") as PromoCodeItem?
        } else {
          throw UnsupportedOperationException(PromoCodeItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // The key itself is required even though its value is nullable. For example, a bundle with
        // purchasableId and planId "p1" but no promoCode key throws here, while one with promoCode
        // put as null succeeds.
        throw IllegalArgumentException("Required argument \"promoCode\" is missing and does not have an android:defaultValue")
      }
      val __analyticResourceType : String?
      if (bundle.containsKey("analyticResourceType")) {
        __analyticResourceType = bundle.getString("analyticResourceType")
      } else {
        __analyticResourceType = null
      }
      val __analyticResourceId : String?
      if (bundle.containsKey("analyticResourceId")) {
        __analyticResourceId = bundle.getString("analyticResourceId")
      } else {
        __analyticResourceId = null
      }
      return PaymentMethodsFragmentArgs(__purchasableId, __planId, __promoCode, __analyticResourceType,
          __analyticResourceId)
    }
  }
}
