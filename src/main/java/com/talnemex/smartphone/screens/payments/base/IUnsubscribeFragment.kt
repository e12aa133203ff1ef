/*
 * Connects an IUnsubscribeHandler to fragment dialogs and deeplink navigation for cancelling a
 * subscription. startUnsubscribing hands the chosen subscription to the handler, which then emits
 * states and events. collectUnsubscribeFlows listens for these while the view is resumed. Its
 * state collector turns ConfirmRequired into a confirmation dialog and every other state into
 * null, and its event collector sends deeplinks to the router.
 */
package com.talnemex.smartphone.screens.payments.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.talnemex.common.content.payments.base.IUnsubscribeHandler
import com.talnemex.common.content.payments.base.UnsubscriptionEvent
import com.talnemex.common.content.payments.base.UnsubscriptionState
import com.talnemex.common.content.subscriptions.items.SubscriptionItem
import com.talnemex.smartphone.screens.base.getRouter
import com.talnemex.smartphone.screens.common.UiState
import com.talnemex.smartphone.screens.payments.dialogs.toDialogUiState

interface IUnsubscribeFragment {

    val unsubscribeHandler: IUnsubscribeHandler

    fun startUnsubscribing(subscription: SubscriptionItem) {
        unsubscribeHandler.startUnsubscribing(subscription)
    }

    fun Fragment.collectUnsubscribeFlows(showDialog: (UiState?) -> Unit) {
        // apply makes the handler the receiver so its methods can be referenced directly, while
        // the fragment is reached through this@collectUnsubscribeFlows.
        unsubscribeHandler.apply {
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                state.collect {
                    // Any state other than ConfirmRequired hides the dialog, because null is
                    // passed to showDialog.
                    showDialog(
                        when (it) {
                            is UnsubscriptionState.ConfirmRequired -> it.toDialogUiState(
                                resources = this@collectUnsubscribeFlows.resources,
                                onDismissSubscription = ::dismissUnsubscription,
                                onUnsubscribe = { subscription -> confirmUnsubscription(subscription) },
                                onUnsubscribeWithConfirmation = { subscription, reason ->
                                    confirmUnsubscription(
                                        subscription,
                                        reason
                                    )
                                },
                                onHandleDeeplink = ::handleDeeplink
                            )

                            else -> null
                        }
                    )
                }
            }
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                event.collect {
                    // Only Deeplink events are handled; this when is a statement and has no else
                    // branch, so other event types do nothing.
                    when (it) {
                        is UnsubscriptionEvent.Deeplink -> this@collectUnsubscribeFlows.getRouter()
                            .navigateToUri(uri = it.uri)
                    }
                }
            }
        }
    }
}
