/*
 * Wraps the unsubscribe click for one subscription so that startUnsubscribing is handed to
 * runWithPinCheck with the Unsubscribe action instead of being called directly; it runs only if
 * and when that function invokes the lambda.
 */
package com.talnemex.smartphone.screens.personal.subscriptions

import com.talnemex.common.content.subscriptions.items.SubscriptionItem
import com.talnemex.common.users.security.PinManager
import com.talnemex.smartphone.screens.common.runWithPinCheck

internal class UnsubscribeClickAction(
    private val fragment: SubscriptionsFragment,
    private val subscription: SubscriptionItem
) : () -> Unit
{
    override operator fun invoke()
    {
        this.fragment.runWithPinCheck(PinManager.PinAction.Unsubscribe) {
            this.fragment.startUnsubscribing(this.subscription)
        }
    }
}
