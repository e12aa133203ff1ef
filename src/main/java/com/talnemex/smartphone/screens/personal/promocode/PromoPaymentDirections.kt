/*
 * Builds the direction from a promo product to the payment loader, carrying one PaymentDirection;
 * toPayment is an alias of the factory method. The private data class pairs
 * ViewIds.actionPromoProductToPaymentLoader with a new Bundle on each read of arguments. It stores
 * the direction as Parcelable when its class implements Parcelable, otherwise as Serializable, and
 * throws UnsupportedOperationException for any other type.
 */
package com.talnemex.smartphone.screens.personal.promocode

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import resources.ViewIds
import com.talnemex.common.helpers.payment.PaymentDirection
import java.io.Serializable

class PromoPaymentDirections {
    companion object {
        fun actionPromoProductToPaymentLoader(paymentDirection: PaymentDirection): NavDirections =
            ActionPromoProductToPaymentLoader(paymentDirection)

        fun toPayment(paymentDirection: PaymentDirection): NavDirections = actionPromoProductToPaymentLoader(paymentDirection)
    }

    private data class ActionPromoProductToPaymentLoader(
        val paymentDirection: PaymentDirection
    ) : NavDirections {
        override val actionId: Int = ViewIds.actionPromoProductToPaymentLoader

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The check runs on the declared class PaymentDirection, not on the runtime
                // instance, so interfaces added only by a subclass do not change the chosen form.
                if (Parcelable::class.java.isAssignableFrom(PaymentDirection::class.java)) {
                    result.putParcelable("paymentDirection", paymentDirection as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PaymentDirection::class.java)) {
                    result.putSerializable("paymentDirection", paymentDirection as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        PaymentDirection::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return result
            }
    }
}
