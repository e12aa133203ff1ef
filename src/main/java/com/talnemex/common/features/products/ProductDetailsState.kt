/*
 * Bundles a product with its subscription status and a list of display blocks typed Any, which
 * readers must type-check.
 */
package com.talnemex.common.features.products

import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.content.subscriptions.items.SubscriptionItem
import com.talnemex.common.payments.PaymentStatus
import com.talnemex.common.payments.products.items.PlanItem

class ProductDetailsState(
    val product: Purchasable.Product,
    val productStatus: ProductStatus,
    val blocks: List<Any>
) {
    /**
     * A product is Subscribed with its subscription, Pending on a subscription plan, or Available;
     * a null paymentError means no failure to show.
     */
    sealed class ProductStatus {
        data class Subscribed(val subscription: SubscriptionItem) : ProductStatus()
        data class Pending(val plan: PlanItem.Subscription) : ProductStatus()
        data class Available(
            val paymentError: PaymentStatus.Error? = null
        ) : ProductStatus()
    }
}
