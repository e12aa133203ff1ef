/*
 * A no-argument callback that hands its product to the fragment's
 * subscribeHandler.resolvePaymentAction each time it is invoked.
 */
package com.talnemex.smartphone.screens.personal.subscriptions

import com.talnemex.common.content.purchasableContent.Purchasable

internal class SubscribeProductAction(
    private val fragment: SubscriptionsFragment,
    private val product: Purchasable.Product
) : Function0<Unit> {
    override fun invoke() = fragment.subscribeHandler.resolvePaymentAction(product)
}
