/*
 * Opens its own dependency sub-scope, obtains the card state observer there, wraps its state
 * stream in a page handler and forwards each dispatched action to it.
 */
package com.talnemex.common.features.viewmodels.personal.paymentCards

import androidx.lifecycle.ViewModel
import com.talnemex.common.ui.pagestate.PageStateHandler
import toothpick.Scope
import toothpick.ktp.KTP

class PaymentCardsViewModel(
    scope: Scope = KTP.openRootScope().openSubScope(PaymentCardsViewModel::class)
) : ViewModel() {
    private val observer = scope.getInstance(ObservePaymentCardsState::class.java, null)

    val stateHandler = PageStateHandler(observer.observeState(), true)

    fun dispatch(action: PaymentCardsAction) {
        observer.onAction(action)
    }
}
