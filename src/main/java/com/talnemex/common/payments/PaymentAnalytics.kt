/*
 * Turns pending-payment updates into analytics events. bind starts two collectors: one reports a
 * subscription opening and a payment start for each newly seen pending product. The other reports
 * a finished payment for each pending without an error, then forgets the product. Both collectors
 * share the two sets of reported products. createPaymentInfo is a separate helper that builds a
 * PaymentInfo from a plan.
 */
package com.talnemex.common.payments

import analytics.AnalyticsTracker
import com.talnemex.common.features.analytics.PaymentInfo
import com.talnemex.common.payments.pendings.PendingPayment
import com.talnemex.common.payments.products.ProductIdentity
import com.talnemex.common.payments.products.items.PlanItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

object PaymentAnalytics {
    // Products whose payment start was already reported
    private val registeredIdentities = hashSetOf<ProductIdentity>()
    // Products whose subscription opening was already reported
    private val boundIdentities = hashSetOf<ProductIdentity>()

    /**
     * Each call launches two more collectors in GlobalScope, and nothing here cancels them.
     */
    @JvmStatic
    fun bind() {
        // Both collectors run on Dispatchers.Default and touch the same plain HashSets, so every
        // access to the sets is guarded by this object's lock.
        GlobalScope.launch(Dispatchers.Default) {
            PaymentPendingsManager.observePendingProducts()
                .map { it.data }
                .collectLatest { pendings ->
                    synchronized(this@PaymentAnalytics) {
                        pendings
                            .filter { it.productId !in registeredIdentities }
                            .forEach { trackIdentity(it.productId) }
                    }
                }
        }
        GlobalScope.launch(Dispatchers.Default) {
            PaymentPendingsManager.observePendings()
                .map { it.data }
                .collectLatest { pending -> synchronized(this@PaymentAnalytics) { removePending(pending) } }
        }
    }

    @JvmStatic
    fun createPaymentInfo(
        plan: PlanItem,
        prefix: String?,
        orderId: String? = null
    ) = PaymentInfo(
        orderId,
        plan.id,
        if (prefix != null) "$prefix/${plan.name}" else plan.name,
        plan.phases.firstOrNull()?.price?.value ?: 0L,
        plan.phases.firstOrNull()?.price?.currency,
        (plan as? PlanItem.Rent)?.type?.key?.lowercase() ?: "subscription"
    )

    private fun removePending(pending: PendingPayment) {
        if (pending.error == null) {
            AnalyticsTracker.trackPaymentFinished(pending.productId)
            pending.info?.let { AnalyticsTracker.trackPayment(it) }
        }
        // The product leaves both sets even when the payment failed, so a later pending for it
        // counts as a new start.
        registeredIdentities.remove(pending.productId)
        boundIdentities.remove(pending.productId)
    }

    /**
     * The caller passes only products missing from registeredIdentities.
     */
    private fun trackIdentity(identity: ProductIdentity) {
        if (identity !in boundIdentities) {
            sendIdentityOnce(identity)
        }
        if (identity !in registeredIdentities) {
            AnalyticsTracker.trackPaymentStarted(identity)
            registeredIdentities.add(identity)
        }
    }

    private fun sendIdentityOnce(identity: ProductIdentity) {
        if (identity !in boundIdentities) {
            AnalyticsTracker.trackSubscriptionOpened(identity)
            boundIdentities.add(identity)
        }
    }
}
