/*
 * Backs the product plans screen for one product and optional promo code. It observes the
 * purchase-plans state, exposes it through a page-state handler, and turns a plan choice into a
 * payment action. ISubscribeHandler calls are delegated to the injected SubscribeHandler, which by
 * default is taken from the Toothpick scope.
 */
package com.talnemex.smartphone.screens.payments.productPlans

import kotlinx.coroutines.flow.filterNotNull
import androidx.lifecycle.ViewModel
import com.talnemex.common.content.payments.base.ISubscribeHandler
import com.talnemex.common.content.purchasableContent.PurchasableIdentity
import com.talnemex.common.features.products.ObservePurchasePlansState
import com.talnemex.common.helpers.payment.SubscribeHandler
import com.talnemex.common.payments.products.items.PlanItem
import com.talnemex.common.payments.products.items.PromoCodeItem
import com.talnemex.common.ui.pagestate.PageStateHandler
import toothpick.Scope

class ProductPlansViewModel(
    private val productIdentity: PurchasableIdentity.Product,
    private val promoCode: PromoCodeItem?,
    scope: Scope,
    private val subscribeHandler: SubscribeHandler = scope.getInstance(SubscribeHandler::class.java),
) : ViewModel(), ISubscribeHandler by subscribeHandler {

    private val observePurchasePlansState: ObservePurchasePlansState =
        scope.getInstance(ObservePurchasePlansState::class.java)
    /**
     * filterNotNull drops null emissions, so the handler only ever sees real plan states. The flow
     * is built once, when the view model is constructed.
     */
    val stateHandler = PageStateHandler(
        observePurchasePlansState(productIdentity, promoCode).filterNotNull()
    )

    /**
     * Returns null without acting when no content has loaded yet. Otherwise it passes the loaded
     * state's product, the chosen plan and the screen's promo code to resolvePaymentAction.
     */
    fun selectPlan(plan: PlanItem): Unit? {
        val state = stateHandler.content
        return if (state != null) {
            resolvePaymentAction(state.product, plan, promoCode)
        } else {
            null
        }
    }
}
