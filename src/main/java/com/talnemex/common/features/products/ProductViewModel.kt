/*
 * Exposes a product page's state to the UI and forwards subscribe and unsubscribe calls to
 * injected handlers. Dependencies come from a Toothpick subscope keyed on this class. The details
 * flow is built once at construction from the product id and auto-subscribe flag, with null
 * emissions dropped before PageStateHandler receives it.
 */
package com.talnemex.common.features.products

import androidx.lifecycle.ViewModel
import com.talnemex.common.content.payments.base.ISubscribeHandler
import com.talnemex.common.content.payments.base.IUnsubscribeHandler
import com.talnemex.common.content.purchasableContent.PurchasableIdentity
import com.talnemex.common.helpers.payment.SubscribeHandler
import com.talnemex.common.helpers.payment.UnsubscribeHandler
import com.talnemex.common.ui.pagestate.PageStateHandler
import kotlinx.coroutines.flow.filterNotNull
import toothpick.Scope
import toothpick.ktp.KTP

class ProductViewModel(
    scope: Scope = KTP.openRootScope().openSubScope(ProductViewModel::class),
    private val productId: PurchasableIdentity.Product,
    private val autoSubscribe: Boolean = false,
    private val unsubscriptionHandler: UnsubscribeHandler = scope.getInstance(UnsubscribeHandler::class.java),
    private val subscribeHandler: SubscribeHandler = scope.getInstance(SubscribeHandler::class.java),
) : ViewModel(),
    IUnsubscribeHandler by unsubscriptionHandler,
    ISubscribeHandler by subscribeHandler {

    /**
     * Must stay declared above stateHandler, because property initializers run in order and
     * stateHandler calls this.
     */
    private val productDetailsState =
        scope.getInstance(ObserveProductDetailsState::class.java)

    val stateHandler =
        PageStateHandler(
            productDetailsState(productId, autoSubscribe).filterNotNull()
        )
}
