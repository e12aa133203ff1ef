/*
 * Turns a product id into a stream of purchase states by merging payment progress with the user's
 * active subscription. observeSubscription refetches the active subscription each time the
 * subscriptions manager signals a change, tags it with that signal's timestamp and marks whether
 * an unsubscription is pending. observeProductStatus combines this with the payment status flow,
 * holding a pending payment until subscription data catches up, and maps the pair to Subscribed,
 * Pending or Available.
 */
package com.talnemex.common.payments.products.usecases

import com.talnemex.common.ManagerHolder
import com.talnemex.common.api.UserInfo
import com.talnemex.common.content.base.WithTimestamp
import com.talnemex.common.content.subscriptions.items.SubscriptionItem
import com.talnemex.common.payments.ApiSubscriptions
import com.talnemex.common.payments.PaymentStatus
import productstatus.ProductPurchaseStatus
import com.talnemex.common.payments.products.ProductIdentity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

object ObserveProductStatusInteractor {
    /**
     * With a subscription present, re-emits it whenever the pending-unsubscription id set changes,
     * setting cancelingInProgress when its id is in that set; with none, emits the input once.
     */
    private fun checkUnsubscribing(
        subscription: WithTimestamp<SubscriptionItem?>
    ): Flow<WithTimestamp<SubscriptionItem?>> =
        subscription.data?.let { subscr ->
            ManagerHolder.subscriptionsManager.observePendingUnsubscriptions().map { ids ->
                subscription.copy(
                    data = subscr.copy(
                        cancelingInProgress = ids.data.contains(subscr.id)
                    )
                )
            }
        } ?: flowOf(subscription)

    /**
     * Calls the API on each use, keeps only active subscriptions and returns the first whose
     * product id matches, or null.
     */
    private suspend fun getProductSubscription(productId: String) =
        SubscriptionItem
            .fromDtos(
                dtos = ApiSubscriptions.getSubscriptions(),
                activeOnly = true
            )
            .firstOrNull { it.product.id == productId }

    /**
     * flatMapLatest abandons work for an older change signal once a newer one arrives;
     * distinctUntilChanged drops consecutive results that compare equal.
     */
    private fun observeSubscription(productId: String): Flow<WithTimestamp<SubscriptionItem?>> =
        ManagerHolder.subscriptionsManager.observeSubscriptionsChanged()
            .flatMapLatest { timestamp ->
                if (!UserInfo.isAuthorized())
                    // Signed-out users get a null subscription without any API call.
                    flowOf(WithTimestamp<SubscriptionItem?>(timestamp, null))
                else
                    flowOf(getProductSubscription(productId))
                        .map { WithTimestamp(timestamp, it) }
                        .flatMapMerge { checkUnsubscribing(it) }
            }
            .distinctUntilChanged()

    fun observeProductStatus(productId: String): Flow<ProductPurchaseStatus> {
        // Captured by the combine lambda, so it persists between emissions and lets a Pending
        // status outlive newer payment updates.
        var lastPaymentStatus: PaymentStatus = PaymentStatus.Idle
        val productIdentity = ProductIdentity.Subscription(productId)
        return combine(
            ManagerHolder.paymentStatusManager.observeProductStatus(productIdentity),
            observeSubscription(productId)
        ) { paymentStatus, subscription ->
            // A pending status is kept until the subscription state is at least as recent as the payment status
            if (subscription.timestamp >= paymentStatus.timestamp
                || lastPaymentStatus !is PaymentStatus.Pending
            ) {
                // Example: Pending at 100 with subscription at 90 is stored; a later Idle at 120
                // is ignored while the subscription is still at 90; a subscription update at 130
                // lets the Idle in.
                lastPaymentStatus = paymentStatus.data
            }

            val lastPaymentStatusPending =
                lastPaymentStatus as? PaymentStatus.Pending

            when {
                // A subscription only shows as Subscribed when no payment is pending.
                subscription.data != null && lastPaymentStatusPending == null ->
                    ProductPurchaseStatus.Subscribed(subscription.data!!)

                lastPaymentStatusPending != null ->
                    ProductPurchaseStatus.Pending(lastPaymentStatusPending.planId)

                else -> ProductPurchaseStatus.Available(
                    lastPaymentStatus as? PaymentStatus.Error
                )
            }
        }
    }
}
