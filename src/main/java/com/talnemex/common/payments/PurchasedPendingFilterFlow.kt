/*
 * Cold flow that forwards only error-free pending payments from the source, unchanged.
 */
package com.talnemex.common.payments

import com.talnemex.common.content.base.WithTimestamp
import com.talnemex.common.payments.pendings.PendingPayment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PurchasedPendingFilterFlow(private val source: Flow<WithTimestamp<PendingPayment>>) :
    Flow<WithTimestamp<PendingPayment>> {
    /**
     * Filtering happens per collect, with each collector getting its own wrapper and its own
     * collection of the source.
     */
    override suspend fun collect(collector: FlowCollector<WithTimestamp<PendingPayment>>) {
        val collectorFilterPurchasedPending = PurchasedPendingFilterCollector(collector)
        source.collect(collectorFilterPurchasedPending)
    }
}
