/*
 * Runs the unsubscribe flow as a small state machine held in a state flow, and sends one-off
 * deeplink events on a separate shared flow. startUnsubscribing asks for confirmation.
 * confirmUnsubscription sets InProgress, calls the subscriptions manager, then returns to Idle or
 * switches to a retention confirmation. Dismissing or handling a deeplink resets the state to
 * Idle.
 */
package com.talnemex.common.helpers.payment

import android.net.Uri
import com.talnemex.common.ManagerHolder
import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.content.payments.base.IUnsubscribeHandler
import com.talnemex.common.content.payments.base.UnsubscriptionEvent
import com.talnemex.common.content.payments.base.UnsubscriptionState
import com.talnemex.common.content.subscriptions.items.SubscriptionItem
import com.talnemex.common.utils.FlowUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import toothpick.InjectConstructor

@InjectConstructor
class UnsubscribeHandler : IUnsubscribeHandler {
    private val stateFlow: MutableStateFlow<UnsubscriptionState> = FlowUtils.createStateFlow(UnsubscriptionState.Idle)
    private val eventFlow: MutableSharedFlow<UnsubscriptionEvent> = FlowUtils.createEventFlow()
    override val state: MutableStateFlow<UnsubscriptionState> get() = stateFlow
    override val event: MutableSharedFlow<UnsubscriptionEvent> get() = eventFlow

    override fun confirmUnsubscription(subscription: SubscriptionItem, confirmationId: String?) {
        stateFlow.value = UnsubscriptionState.InProgress
        // Each call starts a new scope on the immediate main dispatcher. When the caller is
        // already on the main thread, the coroutine begins at once instead of being dispatched
        // later.
        CoroutineScope(Dispatchers.Main.immediate).launch {
            try {
                // A null confirmationId is sent as an empty string.
                ManagerHolder.subscriptionsManager.unsubscribe(subscription.id, confirmationId.orEmpty())
                stateFlow.value = UnsubscriptionState.Idle
            } catch (e: Throwable) {
                // An API error carrying a popup switches to the retention confirmation
                stateFlow.value = (e as? ApiError)?.popup?.let {
                    UnsubscriptionState.ConfirmRequired.Retention(subscription, it)
                } ?: UnsubscriptionState.Idle
            }
        }
    }

    override fun handleDeeplink(uri: Uri) {
        // tryEmit never suspends, and its boolean result is not checked.
        eventFlow.tryEmit(UnsubscriptionEvent.Deeplink(uri))
        stateFlow.value = UnsubscriptionState.Idle
    }

    override fun dismissUnsubscription(item: SubscriptionItem) {
        stateFlow.value = UnsubscriptionState.Idle
    }

    override fun startUnsubscribing(item: SubscriptionItem) {
        stateFlow.value = UnsubscriptionState.ConfirmRequired.Unsubscribe(item)
    }
}
