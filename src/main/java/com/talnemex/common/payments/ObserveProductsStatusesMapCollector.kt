/*
 * Converts a timestamped list of pending payments into a map from product to a Pending status
 * carrying the payment's plan id, keeping the same timestamp.
 */
package com.talnemex.common.payments

import com.talnemex.common.content.base.WithTimestamp
import com.talnemex.common.payments.pendings.PendingPayment2
import com.talnemex.common.payments.products.ProductIdentity
import kotlinx.coroutines.flow.FlowCollector

class ObserveProductsStatusesMapCollector(private val collector: FlowCollector<WithTimestamp<Map<ProductIdentity, PaymentStatus.Pending>>>) :
    FlowCollector<WithTimestamp<List<PendingPayment2>>> {
    override suspend fun emit(value: WithTimestamp<List<PendingPayment2>>) {
        // For a repeated product id the later payment in the list wins, and an empty list still
        // emits an empty map.
        collector.emit(WithTimestamp(value.timestamp,
            value.data.associateBy({ it.productId }, { PaymentStatus.Pending(it.planId) })
        ))
    }
}
