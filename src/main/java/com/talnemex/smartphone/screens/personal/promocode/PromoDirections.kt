/*
 * Builds NavDirections for the promo screens. One leads from promo details to a rent plan,
 * carrying the plan and the promo code item. The other leads from a promo product to the payment
 * loader, carrying a PaymentDirection. The companion's factory methods and their openPlan and
 * openRentPlan aliases each wrap the arguments in a private data class. That class supplies the
 * action id from ViewIds and builds a fresh Bundle on every read of arguments, storing each value
 * as Parcelable if its class implements it, else as Serializable, and throwing
 * UnsupportedOperationException for any other type.
 */
package com.talnemex.smartphone.screens.personal.promocode

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import resources.ViewIds
import com.talnemex.common.helpers.payment.PaymentDirection
import com.talnemex.common.payments.products.items.PlanItem
import com.talnemex.common.payments.products.items.PromoCodeItem
import java.io.Serializable

class PromoDirections {
    companion object {
        fun actionPromoDetailsToRentPlan(rentPlan: PlanItem.Rent, promoCodeItem: PromoCodeItem): NavDirections =
            ActionPromoDetailsToRentPlan(rentPlan, promoCodeItem)

        fun actionPromoProductToPaymentLoader(paymentDirection: PaymentDirection): NavDirections =
            ActionPromoProductToPaymentLoader(paymentDirection)

        /** A promo product's plan: the payment loader opens the payment screen for [paymentDirection]. */
        fun openPlan(paymentDirection: PaymentDirection): NavDirections = actionPromoProductToPaymentLoader(paymentDirection)

        /**
         * Alias of actionPromoDetailsToRentPlan, so both return equal data-class instances for
         * equal inputs.
         */
        fun openRentPlan(rentPlan: PlanItem.Rent, promoCodeItem: PromoCodeItem): NavDirections =
            actionPromoDetailsToRentPlan(rentPlan, promoCodeItem)
    }

    /**
     * Being a data class, two directions with equal plan and promo item compare equal.
     */
    private data class ActionPromoDetailsToRentPlan(
        val rentPlan: PlanItem.Rent,
        val promoCodeItem: PromoCodeItem
    ) : NavDirections {
        override val actionId: Int = ViewIds.actionPromoDetailsToRentPlan

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The rent plan and the promo item go under separate keys, rentPlan and
                // promoCodeItem, and the receiving destination's args must read them back by the
                // same names.
                if (Parcelable::class.java.isAssignableFrom(PlanItem.Rent::class.java)) {
                    result.putParcelable("rentPlan", rentPlan as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PlanItem.Rent::class.java)) {
                    result.putSerializable("rentPlan", rentPlan as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        PlanItem.Rent::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                if (Parcelable::class.java.isAssignableFrom(PromoCodeItem::class.java)) {
                    result.putParcelable("promoCodeItem", promoCodeItem as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PromoCodeItem::class.java)) {
                    result.putSerializable("promoCodeItem", promoCodeItem as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        PromoCodeItem::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // The bundle is rebuilt on each access, so changes made to a returned Bundle are
                // not kept.
                return result
            }
    }

    /**
     * Uses the same action id and argument key as the class in PromoPaymentDirections, so both
     * produce interchangeable directions.
     */
    private data class ActionPromoProductToPaymentLoader(
        val paymentDirection: PaymentDirection
    ) : NavDirections {
        /**
         * The navigation graph must define this action from the current destination, or navigating
         * with it fails.
         */
        override val actionId: Int = ViewIds.actionPromoProductToPaymentLoader

        override val arguments: Bundle
            get() {
                val result = Bundle()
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
