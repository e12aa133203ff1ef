/*
 * Contract for the unsubscription flow: a StateFlow of its current step plus a Flow of one-off
 * events.
 */
package com.talnemex.common.content.payments.base

import android.net.Uri
import com.talnemex.common.content.subscriptions.items.SubscriptionItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface IUnsubscribeHandler {

    /**
     * A StateFlow always has a value, so new collectors get the latest step at once.
     */
    val state: StateFlow<UnsubscriptionState>

    val event: Flow<UnsubscriptionEvent>

    fun startUnsubscribing(subscription: SubscriptionItem)

    fun confirmUnsubscription(subscription: SubscriptionItem, reason: String? = null)

    fun dismissUnsubscription(subscription: SubscriptionItem)

    fun handleDeeplink(uri: Uri)
}
