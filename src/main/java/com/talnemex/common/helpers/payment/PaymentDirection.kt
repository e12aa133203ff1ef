package com.talnemex.common.helpers.payment

import com.talnemex.common.content.purchasableContent.PurchasableIdentity
import com.talnemex.common.payments.IndirectPaymentItem
import com.talnemex.common.payments.products.items.PromoCodeItem
import java.io.Serializable

/**
 * Represents where to start purchase flow depending on context
 */
sealed class PaymentDirection : Serializable {

    /**
     * Start from plan selection for a product
     */
    data class PlanSelection(val purchasableId: PurchasableIdentity.Product, val promoCode: PromoCodeItem?) : PaymentDirection()

    /**
     * Start from payment method selection for the plan [planId] of [purchasableId]
     */
    data class MethodSelection(val purchasableId: PurchasableIdentity, val planId: String, val promoCode: PromoCodeItem?) : PaymentDirection()

    /**
     * Start from payment options of a content item
     */
    data class ContentPaymentOptions(val purchasableId: PurchasableIdentity.Content, val promoCode: PromoCodeItem?) : PaymentDirection()

    /**
     * Start from indirect payment.
     */
    data class IndirectPayment(val paymentItem: IndirectPaymentItem) : PaymentDirection()

    /**
     * Members here are reached as PaymentDirection.DEFAULT_CODE and add no state to the
     * Serializable subclasses.
     */
    companion object {
        /**
         * Being const, this value is copied into each calling module when that module compiles, so
         * changing it needs all callers rebuilt.
         */
        const val DEFAULT_CODE = 0
    }
}
