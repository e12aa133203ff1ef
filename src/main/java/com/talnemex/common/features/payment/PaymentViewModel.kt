/*
 * Backs the payment screen for one purchasable and plan. stateHandler wraps the state flow, and
 * ISubscribeHandler calls are delegated to a subscribe handler taken from a sub scope of the root
 * scope.
 */
package com.talnemex.common.features.payment

import androidx.lifecycle.ViewModel
import com.talnemex.common.content.paymentMethods.PaymentMethodItem
import com.talnemex.common.content.payments.base.ISubscribeHandler
import com.talnemex.common.content.purchasableContent.PurchasableIdentity
import com.talnemex.common.helpers.payment.SubscribeHandler
import com.talnemex.common.payments.products.items.PromoCodeItem
import com.talnemex.common.ui.pagestate.PageStateHandler
import toothpick.Scope
import toothpick.ktp.KTP

class PaymentViewModel(
    private val purchasableIdentity: PurchasableIdentity,
    planId: String,
    val promoCode: PromoCodeItem?,
    scope: Scope = KTP.openRootScope().openSubScope(PaymentViewModel::class),
    private val subscribeHandler: SubscribeHandler = scope.getInstance(SubscribeHandler::class.java),
) : ViewModel(), ISubscribeHandler by subscribeHandler {
    private val observePaymentMethodsState = ObservePaymentMethodsState(planId)

    val stateHandler =
        PageStateHandler(observePaymentMethodsState.observeState(purchasableIdentity, promoCode))

    /**
     * Returns null and does nothing until stateHandler has content. Otherwise it stores the method
     * first, then resolves the payment action with the current purchasable, plan and promo code.
     */
    fun selectPaymentMethod(method: PaymentMethodItem) =
        stateHandler.content?.let { content ->
            observePaymentMethodsState.selectMethod(method)
            resolvePaymentAction(content.purchasable, content.plan, method, promoCode)
        }

    fun showSuccessDialog() {
        // tryEmit does not suspend; it returns false and drops the event when the flow cannot take
        // it at once.
        subscribeHandler.eventShowDialog.tryEmit(SubscribeHandler.DialogEvent.SuccessSubscriptionWithPromo)
    }
}
