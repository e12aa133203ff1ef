/*
 * Holds the single required payment argument for the external payment screen and moves it to and
 * from a Bundle under the key "payment". toBundle chooses Parcelable or Serializable storage by
 * checking IndirectPaymentItem's type at runtime. fromBundle reverses it, checking that the key is
 * present and its value non-null. Equality and hashing depend only on payment, so two instances
 * with equal payments compare equal.
 */
package com.talnemex.smartphone.screens.payments.indirectPayments.externalPayment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.talnemex.common.payments.IndirectPaymentItem
import java.io.Serializable

public data class ExternalPaymentFragmentArgs(
  public val payment: IndirectPaymentItem,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type that implements both interfaces is stored as a
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(IndirectPaymentItem::class.java)) {
      result.putParcelable("payment", this.payment as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(IndirectPaymentItem::class.java)) {
      result.putSerializable("payment", this.payment as Serializable)
    } else {
      throw UnsupportedOperationException(IndirectPaymentItem::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ExternalPaymentFragmentArgs) return false
    if (payment != other.payment) return false
    return true
  }

  public override fun hashCode(): Int {
    var result = payment.hashCode()
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ExternalPaymentFragmentArgs {
      // The class loader is set before reading so the bundle can rebuild the app's own payment
      // class.
      bundle.setClassLoader(ExternalPaymentFragmentArgs::class.java.classLoader)
      val __payment : IndirectPaymentItem?
      if (bundle.containsKey("payment")) {
        if (Parcelable::class.java.isAssignableFrom(IndirectPaymentItem::class.java) ||
            Serializable::class.java.isAssignableFrom(IndirectPaymentItem::class.java)) {
          // A plain get reads the value back whichever way toBundle stored it.
          __payment = bundle.get("payment") as IndirectPaymentItem?
        } else {
          throw UnsupportedOperationException(IndirectPaymentItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__payment == null) {
          throw IllegalArgumentException("Argument \"payment\" is marked as non-null but was passed a null value.")
        }
      } else {
        // An absent key is rejected here, while a key holding null is rejected above; both throw
        // IllegalArgumentException.
        throw IllegalArgumentException("Required argument \"payment\" is missing and does not have an android:defaultValue")
      }
      return ExternalPaymentFragmentArgs(__payment)
    }
  }
}
