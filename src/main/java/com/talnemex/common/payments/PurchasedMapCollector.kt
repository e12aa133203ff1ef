/*
 * Maps each timestamped pending payment to a single-entry map marking its product as Purchased,
 * keeping the same timestamp.
 */
package com.talnemex.common.payments

import com.talnemex.common.content.base.WithTimestamp
import com.talnemex.common.payments.pendings.PendingPayment
import com.talnemex.common.payments.products.ProductIdentity
import kotlinx.coroutines.flow.FlowCollector

class PurchasedMapCollector(private val collector: FlowCollector<WithTimestamp<Map<ProductIdentity, PaymentStatus.Purchased>>>) :
    FlowCollector<WithTimestamp<PendingPayment>> {
    override suspend fun emit(value: WithTimestamp<PendingPayment>) {
        // The payment's error field is not read here, so any payment that arrives is reported as
        // Purchased.
        collector.emit(WithTimestamp(value.timestamp, mapOf(value.data.productId to PaymentStatus.Purchased)))
    }
}
