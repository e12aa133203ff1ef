/*
 * Opens its own dependency sub-scope, gets the history observer from it and exposes its stream
 * through a page handler; it takes no user actions.
 */
package com.talnemex.common.features.viewmodels.personal.paymentsHistory

import androidx.lifecycle.ViewModel
import com.talnemex.common.ui.pagestate.PageStateHandler
import toothpick.Scope
import toothpick.ktp.KTP

class PaymentsHistoryViewModel(
    scope: Scope = KTP.openRootScope().openSubScope(PaymentsHistoryViewModel::class)
) : ViewModel() {
    private val observer = scope.getInstance(ObservePaymentsHistoryState::class.java, null)

    val stateHandler = PageStateHandler(observer.observeHistory(), true)
}
