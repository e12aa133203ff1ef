/*
 * Emits the featured products, each marked Purchased or Idle depending on whether its id appears
 * among the user's subscriptions. A new list is produced whenever the subscription-change signal
 * or the featured-products flow emits. Each signal restarts the subscription fetch and cancels any
 * fetch still running.
 */
package com.talnemex.common.content.products

import com.talnemex.common.ManagerHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.UserInfo
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.payments.PaymentStatus
import com.talnemex.kotlin.extensions.coroutine.asFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest

object ObserveAllFeaturedProducts {
    /**
     * combine emits nothing until both the id flow and the featured-products flow have each
     * emitted once.
     */
    operator fun invoke(): Flow<List<Purchasable.Product>> =
        combine(
            ManagerHolder.subscriptionsManager.observeSubscriptionsChanged().flatMapLatest {
                // Checked on every signal rather than once, and an unauthorized user yields no
                // ids, so every product is Idle.
                if (UserInfo.isAuthorized()) {
                    asFlow { RepositoryHolder.subscriptionsRepository.getAllSubscriptions().map { it.product.id } }
                } else {
                    asFlow { emptyList<String>() }
                }
            },
            RepositoryHolder.productsRepository.observeFeaturedProducts()
        ) { ids, products ->
            productsWithPaymentStatusFromSubs(ids, products)
        }

    // Marks products whose ids are among the user's subscriptions as purchased
    private fun productsWithPaymentStatusFromSubs(ids: List<String>, products: List<Purchasable.Product>) =
        products.map {
            it.copy(
                paymentStatus = if (ids.contains(it.id)) {
                    PaymentStatus.Purchased
                } else {
                    PaymentStatus.Idle
                }
            )
        }
}
