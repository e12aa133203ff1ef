/*
 * Backs the content payment screen by turning the observed content-with-status flow into a page
 * state handler and forwarding rent purchases. Subscription calls are delegated to a
 * SubscribeHandler, which defaults to the instance taken from the scope. A rent purchase depends
 * on the state observer having already seen content.
 */
package com.talnemex.smartphone.screens.payments.contentPaymentOptions

import androidx.lifecycle.ViewModel
import com.talnemex.common.content.payments.base.ISubscribeHandler
import com.talnemex.common.content.purchasableContent.PurchasableIdentity
import com.talnemex.common.helpers.payment.SubscribeHandler
import com.talnemex.common.payments.products.items.PlanItem
import com.talnemex.common.payments.products.items.PromoCodeItem
import com.talnemex.common.ui.pagestate.PageStateHandler
import toothpick.Scope
import toothpick.ktp.extension.getInstance

class ContentPaymentOptionsViewModel(
    scope: Scope,
    val contentIdentity: PurchasableIdentity.Content,
    val promoCodeItem: PromoCodeItem?,
    private val subscribeHandler: SubscribeHandler = scope.getInstance(),
) : ViewModel(), ISubscribeHandler by subscribeHandler {

    private val observeState: ObserveContentPaymentOptionsState = scope.getInstance()
    val stateHandler: PageStateHandler<ContentWithStatus> = PageStateHandler(
        loadStateFlow = observeState.observe(
            contentIdentity = contentIdentity,
            promoCodeItem = promoCodeItem,
        ),
    )

    /**
     * Returns null and does nothing until content has arrived. Otherwise it passes the latest
     * content, the plan and the promo code given at construction to resolvePaymentAction.
     */
    fun purchaseRent(rentPlan: PlanItem.Rent): Unit? =
        observeState.runRentAction(rentPlan) { content, rent -> resolvePaymentAction(content, rent, promoCodeItem) }
}
