/*
 * Converts each timestamped pending-payment list into a map from product to Pending status and
 * forwards it, keeping the timestamp unchanged.
 */
package com.talnemex.common.payments

import com.talnemex.common.content.base.WithTimestamp
import com.talnemex.common.payments.pendings.PendingPayment2
import com.talnemex.common.payments.products.ProductIdentity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Holds no state between emissions; each value is mapped on its own.
 */
class ObserveProductsStatusesWithPurchasedMap3Collector(
    private val downstream: FlowCollector<WithTimestamp<Map<ProductIdentity, PaymentStatus.Pending>>>
) : FlowCollector<WithTimestamp<List<PendingPayment2>>> {
    /**
     * If two payments share a productId, associate keeps the later one, so [A→plan1, A→plan2]
     * yields A→Pending(plan2).
     */
    override suspend fun emit(value: WithTimestamp<List<PendingPayment2>>) =
        downstream.emit(WithTimestamp(value.timestamp, value.data.associate { it.productId to PaymentStatus.Pending(it.planId) }))
}
