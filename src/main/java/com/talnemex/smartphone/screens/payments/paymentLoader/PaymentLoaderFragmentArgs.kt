/*
 * Carries the single required PaymentDirection navigation argument to and from a Bundle under the
 * key "paymentDirection". toBundle picks the storage form from the interfaces the type implements.
 * fromBundle throws on a missing key, on a null value, or on a type that is neither Parcelable nor
 * Serializable.
 */
package com.talnemex.smartphone.screens.payments.paymentLoader

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.talnemex.common.helpers.payment.PaymentDirection
import java.io.Serializable

data class PaymentLoaderFragmentArgs(
    val paymentDirection: PaymentDirection
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type that implements both interfaces is stored as
    // Parcelable; enums reach the Serializable branch because every Java enum is Serializable.
    if (Parcelable::class.java.isAssignableFrom(PaymentDirection::class.java)) {
      result.putParcelable("paymentDirection", this.paymentDirection as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PaymentDirection::class.java)) {
      result.putSerializable("paymentDirection", this.paymentDirection as Serializable)
    } else {
      throw UnsupportedOperationException(PaymentDirection::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PaymentLoaderFragmentArgs {
      // Sets the app's class loader on the bundle so that it can unparcel PaymentDirection.
      bundle.setClassLoader(PaymentLoaderFragmentArgs::class.java.classLoader)
      val __paymentDirection : PaymentDirection?
      if (bundle.containsKey("paymentDirection")) {
        if (Parcelable::class.java.isAssignableFrom(PaymentDirection::class.java) ||
            Serializable::class.java.isAssignableFrom(PaymentDirection::class.java)) {
          // Reads with the untyped getter, so a value stored in either form by toBundle is
          // accepted.
          __paymentDirection = bundle.get("paymentDirection") as PaymentDirection?
          if (__paymentDirection == null) {
            throw IllegalArgumentException("Argument \"paymentDirection\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(PaymentDirection::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"paymentDirection\" is missing and does not have an android:defaultValue")
      }
      return PaymentLoaderFragmentArgs(__paymentDirection)
    }
  }
}
