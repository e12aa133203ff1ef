/*
 * ViewModel behind a news page. It takes ObserveNewsPageState and, by default, a SubscribeHandler
 * from the Toothpick scope, and it forwards every ISubscribeHandler call to that handler. It wraps
 * the observed state for the given id in a PageStateHandler. A restart of watch availability is
 * passed straight to the same observer that feeds the page state.
 */
package com.talnemex.common.content.news

import androidx.lifecycle.ViewModel

import com.talnemex.common.api.auth.config.license.SentenceWithLinks
import com.talnemex.common.content.base.IRelatedContextViewModel
import com.talnemex.common.content.payments.base.ISubscribeHandler
import com.talnemex.common.content.watchAvailability.IWatchAvailabilityHandler
import com.talnemex.common.helpers.payment.SubscribeHandler
import com.talnemex.common.ui.pagestate.PageStateHandler
import com.talnemex.common.utils.FlowUtils

import toothpick.Scope
import toothpick.ktp.extension.getInstance

class NewsPageViewModel(
    scope: Scope,
    val id: String,
    val autoplay: Boolean,
    val subscribeHandler: SubscribeHandler = scope.getInstance()
) : ViewModel(),
    ISubscribeHandler by subscribeHandler,
    IWatchAvailabilityHandler,
    IRelatedContextViewModel {

    /**
     * News pages supply no related-content context.
     */
    override val relatedContentContext = null
    private val observeNewsPageState: ObserveNewsPageState = scope.getInstance()
    override val eventEulaAcceptanceRequired = FlowUtils.createEvent<SentenceWithLinks>()
    override val eventEulaAccepted = FlowUtils.createEvent<Unit>()

    /**
     * This line must stay below observeNewsPageState, because property initializers run in
     * declaration order. Moved above it, this line would invoke an observer that is not yet
     * initialized.
     */
    val stateHandler = PageStateHandler(observeNewsPageState(id))

    override fun restartWatchAvailability() {
        observeNewsPageState.restartWatchAvailability()
    }
}
