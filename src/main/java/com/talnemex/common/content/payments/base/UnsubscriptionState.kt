/*
 * Sealed states of the unsubscription flow: idle, awaiting confirmation, or in progress.
 */
package com.talnemex.common.content.payments.base

import com.talnemex.common.api.meta.popup.Popup
import com.talnemex.common.content.subscriptions.items.SubscriptionItem

sealed class UnsubscriptionState {

    object Idle : UnsubscriptionState()

    sealed class ConfirmRequired : UnsubscriptionState() {
        /**
         * Both confirmation cases expose the subscription, so callers can read it without checking
         * which case applies.
         */
        abstract val subscription: SubscriptionItem

        data class Retention(
            override val subscription: SubscriptionItem,
            val popup: Popup,
        ) : ConfirmRequired()

        data class Unsubscribe(
            override val subscription: SubscriptionItem,
        ) : ConfirmRequired()
    }

    object InProgress : UnsubscriptionState()
}
