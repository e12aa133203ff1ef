/*
 * Gathers pending-payment state from three sources, local, external and in-app, into unified
 * streams. Completion events from all three are merged into one flow as they arrive. Pending lists
 * are combined into one list stamped with the newest source timestamp. The per-product view builds
 * on that combined list to report which plan, if any, is pending for a product.
 */
package com.talnemex.common.payments

import com.talnemex.common.content.base.WithTimestamp
import com.talnemex.common.payments.pendings.ExternalPendingsManager
import com.talnemex.common.payments.pendings.InAppPendingsManager
import com.talnemex.common.payments.pendings.LocalPendingsManager
import com.talnemex.common.payments.pendings.PendingPayment
import com.talnemex.common.payments.pendings.PendingPayment2
import com.talnemex.common.payments.products.ProductIdentity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlin.math.max

object PaymentPendingsManager {
    /**
     * Each completion is forwarded as soon as any source emits it, with no waiting on the other
     * sources and no de-duplication.
     */
    fun observePendings(): Flow<WithTimestamp<PendingPayment>> = merge(
        LocalPendingsManager.observePaymentCompletions(),
        ExternalPendingsManager.observeCompletedPayments(),
        InAppPendingsManager.observeCompletedPayments()
    )

    /**
     * The first entry matching productId is taken, so an entry from the local source shadows one
     * for the same product from external or in-app. The plan id is null when no entry matches.
     */
    fun observePendingPlanByProduct(productId: ProductIdentity): Flow<WithTimestamp<String?>> =
        observePendingProducts().map { pendingsWithTimestamp ->
            val planId = pendingsWithTimestamp
                .data
                .find { it.productId == productId }
                ?.planId
            WithTimestamp(
                data = planId,
                timestamp = pendingsWithTimestamp.timestamp,
            )
        }.distinctUntilChanged()

    /**
     * Nothing is emitted until all three sources have emitted once. After that, any change in any
     * source re-emits using the latest value from each.
     */
    fun observePendingProducts(): Flow<WithTimestamp<List<PendingPayment2>>> = combine(
        LocalPendingsManager.observePendingPayments(),
        ExternalPendingsManager.observePendingPayments(),
        InAppPendingsManager.observePendingPayments()
    ) { localPendings, externalPendings, inAppPendings ->
        val localTimestamp = localPendings.timestamp
        val externalTimestamp = externalPendings.timestamp
        val inAppTimestamp = inAppPendings.timestamp
        // The combined result carries the latest timestamp of the three sources
        val timestamp = max(localTimestamp, max(externalTimestamp, inAppTimestamp))
        WithTimestamp(
            data = localPendings.data + externalPendings.data + inAppPendings.data,
            timestamp = timestamp
        )
    }
}
