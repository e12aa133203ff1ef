/*
 * Merges the user's subscriptions, the supplied product list, pending unsubscriptions and payment
 * statuses into one PendingPaymentUpdate stream. It marks subscriptions that are being cancelled
 * and gives each product a payment status. The object keeps process-wide state: the last
 * subscriptions received, plus gathered cancel IDs and statuses. Every flow it builds for an
 * authorized user reads and writes that same state. Passing reset clears the state before a flow
 * is built, and unauthorized users get only the products with an empty subscription list.
 */
package com.talnemex.common.payments.products.subscriptions.usecases

import collections.toCollectionImmutable
import com.talnemex.common.ManagerHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.UserInfo
import com.talnemex.common.content.base.WithTimestamp
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.content.subscriptions.items.SubscriptionItem
import com.talnemex.common.payments.PaymentStatus
import com.talnemex.common.payments.products.ProductIdentity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import updates.PendingPaymentUpdate

object ObserveSubscriptionsAndProducts {
    /**
     * Subscription IDs with a pending unsubscription; they build up across emissions and are
     * cleared only when the subscription data is at least as new as the unsubscription data.
     */
    private val subscriptionIds = HashSet<String>()
    private val paymentStatuses = hashMapOf<ProductIdentity, PaymentStatus>()
    /**
     * Read once when a flow is built, so a flow built before any subscriptions arrived starts with
     * no cached emission.
     */
    private var cachedSubscriptions: WithTimestamp<List<SubscriptionItem>>? = null

    operator fun invoke(
        productsFlow: Flow<List<Purchasable.Product>>,
        reset: Boolean = false,
        forceRefresh: Boolean = false,
    ): Flow<PendingPaymentUpdate> {
        // Clearing first means the new flow starts without a cached emission and without earlier
        // cancel IDs or statuses.
        if (reset) {
            clearCache()
        }
        return if (UserInfo.isAuthorized()) {
            observeSubscriptionsAndProducts(productsFlow, forceRefresh)
        } else {
            productsFlow.map {
                PendingPaymentUpdate(
                    emptyList<SubscriptionItem>().toCollectionImmutable(),
                    it.toCollectionImmutable(),
                )
            }
        }
    }

    private fun clearCache() {
        cachedSubscriptions = null
        subscriptionIds.clear()
        paymentStatuses.clear()
    }

    private fun observeSubscriptionsAndProducts(
        productCards: Flow<List<Purchasable.Product>>,
        forceRefresh: Boolean,
    ): Flow<PendingPaymentUpdate> {
        // Every repository emission overwrites the shared cache, so later-built flows can start
        // from it.
        val subscriptionsFlow = RepositoryHolder.subscriptionsRepository
            .observeSubscriptions(forceRefresh)
            .onEach { cached -> cachedSubscriptions = cached }
            .run {
                // start with the last known subscriptions, if any
                cachedSubscriptions?.let {
                    onStart { emit(it) }
                } ?: this
            }

        // Nothing is emitted until all four sources have produced a value; after that, a new value
        // from any source recomputes the update.
        return combine(
            subscriptionsFlow,
            productCards,
            ManagerHolder.subscriptionsManager.observePendingUnsubscriptions(),
            ManagerHolder.paymentStatusManager.observeProductsStatusesWithPurchased(),
        ) { subscriptions, productCards,
            existingSubscriptionIds, existingPaymentStatuses ->
            if (subscriptions.timestamp >= existingSubscriptionIds.timestamp) {
                subscriptionIds.clear()
            }
            if (subscriptions.timestamp >= existingPaymentStatuses.timestamp) {
                paymentStatuses.clear()
            }
            paymentStatuses.putAll(existingPaymentStatuses.data)
            subscriptionIds.addAll(existingSubscriptionIds.data)

            val filteredSubs = subscriptions.data.filter {
                // skip inactive subscriptions whose payment is still pending
                it.isActive || paymentStatuses[ProductIdentity.Subscription(it.product.id)] !is PaymentStatus.Pending
            }.map {
                it.copy(
                    cancelingInProgress = subscriptionIds.contains(it.id),
                )
            }

            val subscriptionProductIds = filteredSubs.map { it.product.id }.toSet()
            PendingPaymentUpdate(
                subscriptions = filteredSubs.toCollectionImmutable(),
                products = productCards.map {
                    // A product matching a shown subscription counts as Purchased whatever its
                    // stored status; otherwise it takes the stored status, or Idle if none is
                    // stored.
                    val status = if (it.id in subscriptionProductIds) {
                        PaymentStatus.Purchased
                    } else {
                        paymentStatuses[ProductIdentity.Subscription(it.id)] ?: PaymentStatus.Idle
                    }
                    it.copy(paymentStatus = status)
                }.toCollectionImmutable()
            )
        }
    }
}
