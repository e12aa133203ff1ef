/*
 * Wraps the payment argument for the new-card payment screen and converts it to and from a Bundle
 * stored under "payment". When writing, it uses Parcelable if IndirectPaymentItem implements it,
 * otherwise Serializable, and otherwise throws UnsupportedOperationException. When reading, it
 * throws IllegalArgumentException if the key is missing or its value is null. equals and hashCode
 * compare only the payment.
 */
package com.talnemex.smartphone.screens.payments.indirectPayments.newCardPayment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.talnemex.common.payments.IndirectPaymentItem
import java.io.Serializable

public data class NewCardPaymentFragmentArgs(
  public val payment: IndirectPaymentItem,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // With Parcelable checked before Serializable, a type that implements both goes through
    // putParcelable.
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
    if (other !is NewCardPaymentFragmentArgs) return false
    if (payment != other.payment) return false
    return true
  }

  public override fun hashCode(): Int {
    var result = payment.hashCode()
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): NewCardPaymentFragmentArgs {
      // The class loader is assigned before any read so the payment class can be unparceled.
      bundle.setClassLoader(NewCardPaymentFragmentArgs::class.java.classLoader)
      val __payment : IndirectPaymentItem?
      if (bundle.containsKey("payment")) {
        if (Parcelable::class.java.isAssignableFrom(IndirectPaymentItem::class.java) ||
            Serializable::class.java.isAssignableFrom(IndirectPaymentItem::class.java)) {
          // The same key is read back by a single get, regardless of which put stored it.
          __payment = bundle.get("payment") as IndirectPaymentItem?
        } else {
          throw UnsupportedOperationException(IndirectPaymentItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null still fails, because payment is non-null.
        if (__payment == null) {
          throw IllegalArgumentException("Argument \"payment\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"payment\" is missing and does not have an android:defaultValue")
      }
      return NewCardPaymentFragmentArgs(__payment)
    }
  }
}
