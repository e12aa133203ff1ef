/*
 * Backs the subscriptions screen. Subscribe and unsubscribe calls are delegated to handlers
 * resolved from a subscope opened for this class. The page state comes from the subscriptions
 * state flow wrapped in a page state handler.
 */
package com.talnemex.common.features.viewmodels.personal.subscriptions

import androidx.lifecycle.ViewModel
import com.talnemex.common.ManagerHolder
import com.talnemex.common.content.payments.base.ISubscribeHandler
import com.talnemex.common.content.payments.base.IUnsubscribeHandler
import com.talnemex.common.helpers.payment.SubscribeHandler
import com.talnemex.common.helpers.payment.UnsubscribeHandler
import com.talnemex.common.ui.pagestate.PageStateHandler
import toothpick.Scope
import toothpick.ktp.KTP
import toothpick.ktp.extension.getInstance

/**
 * The handlers can be passed in directly, which skips the scope lookup. The defaults resolve them
 * from the scope, which must therefore provide both types.
 */
class SubscriptionsViewModel(
    scope: Scope = KTP.openRootScope().openSubScope(SubscriptionsViewModel::class),
    private val unsubscribeHandler: UnsubscribeHandler = scope.getInstance(),
    private val subscribeHandler: SubscribeHandler = scope.getInstance(),
) : ViewModel(),
    ISubscribeHandler by subscribeHandler,
    IUnsubscribeHandler by unsubscribeHandler {
    val stateHandler: PageStateHandler<SubscriptionsState> = PageStateHandler(
        ManagerHolder.observeSubscriptionsState.observe(),
        true
    )
}
