/*
 * Carries the IndirectPaymentItem handed to the cash payment screen and moves it into and out of a
 * Bundle under the key "payment". toBundle writes it and fromBundle reads it back, so both must
 * agree on that key and on the Parcelable-or-Serializable choice.
 */
package com.talnemex.smartphone.screens.payments.indirectPayments.cashPayment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.talnemex.common.payments.IndirectPaymentItem
import java.io.Serializable

// Navigation arguments of CashPaymentFragment.
data class CashPaymentArgs(val payment: IndirectPaymentItem) : NavArgs {

    /**
     * The branch is chosen from the declared class IndirectPaymentItem, not from the runtime
     * object, so every instance is stored the same way. A type that is neither kind throws before
     * anything is written.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(IndirectPaymentItem::class.java)) {
            result.putParcelable("payment", this.payment as Parcelable)
        } else {
            if (!Serializable::class.java.isAssignableFrom(IndirectPaymentItem::class.java)) {
                throw UnsupportedOperationException(
                    IndirectPaymentItem::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            result.putSerializable("payment", this.payment as Serializable)
        }
        return result
    }

    override fun toString(): String = "CashPaymentFragmentArgs(payment=$payment)"

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CashPaymentArgs {
            // Set before reading so that a Parcelable value can be recreated with this app's class
            // loader.
            bundle.setClassLoader(CashPaymentArgs::class.java.classLoader)
            if (!bundle.containsKey("payment")) {
                throw IllegalArgumentException(
                    "Required argument \"payment\" is missing and does not have an android:defaultValue"
                )
            }
            if (!Parcelable::class.java.isAssignableFrom(IndirectPaymentItem::class.java) &&
                !Serializable::class.java.isAssignableFrom(IndirectPaymentItem::class.java)
            ) {
                throw UnsupportedOperationException(
                    IndirectPaymentItem::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            // get returns the stored value whichever way it was put. A key that is present but
            // holds null is rejected here.
            val payment = bundle.get("payment") as IndirectPaymentItem?
                ?: throw IllegalArgumentException(
                    "Argument \"payment\" is marked as non-null but was passed a null value."
                )
            return CashPaymentArgs(payment)
        }
    }
}
