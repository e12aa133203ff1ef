package com.talnemex.common.content.payments.base

import com.talnemex.common.content.paymentMethods.PaymentMethodItem
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.helpers.payment.PaymentDirection
import com.talnemex.common.helpers.payment.SubscribeHandler
import com.talnemex.common.payments.products.items.PlanItem
import com.talnemex.common.payments.products.items.PromoCodeItem
import kotlinx.coroutines.flow.Flow

/**
 * Handler of the payment process
 */
interface ISubscribeHandler {
    /**
     * Navigation requests through the payment screens flows
     */
    val eventPaymentNavigation: Flow<PaymentDirection>

    /**
     * Auth requests
     */
    val eventNeedAuth: Flow<Unit>

    /**
     * PIN requests
     */
    val eventPinRequired: Flow<Unit>

    /**
     * Successfully payment completion
     */
    val eventPaymentCompleted: Flow<Unit>

    /**
     * Plan options showing dialog requests
     */
    val eventShowDialog: Flow<SubscribeHandler.DialogEvent>

    /**
     * Should be called by the UI when PIN has been successfully entered
     */
    fun pinCodeEntered()

    /**
     * Should be called by the UI when the subscription is confirmed
     */
    fun subscribeConfirmed()

    /**
     * Resolves the payment action for the given plan with the given payment method
     */
    fun resolvePaymentAction(
        purchasable: Purchasable,
        plan: PlanItem,
        paymentMethod: PaymentMethodItem,
        promoCode: PromoCodeItem? = null
    )


    /**
     * Resolves the payment action for the given plan without an explicit payment method
     */
    fun resolvePaymentAction(
        purchasable: Purchasable,
        plan: PlanItem,
        promoCode: PromoCodeItem? = null
    )

    /**
     * Resolves the payment action for the given purchasable, optionally by plan id
     */
    fun resolvePaymentAction(
        purchasable: Purchasable,
        promoCode: PromoCodeItem? = null,
        planId: String? = null,
        preferCheckoutSheet: Boolean = true,
    )

    /**
     * Handler of any payment events
     */
    suspend fun collectPaymentEvent()
}
