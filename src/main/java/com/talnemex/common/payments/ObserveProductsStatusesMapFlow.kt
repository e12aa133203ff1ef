/*
 * Cold flow that exposes pending payments as a timestamped map from product to Pending status.
 */
package com.talnemex.common.payments

import com.talnemex.common.content.base.WithTimestamp
import com.talnemex.common.payments.pendings.PendingPayment2
import com.talnemex.common.payments.products.ProductIdentity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveProductsStatusesMapFlow(private val source: Flow<WithTimestamp<List<PendingPayment2>>>) :
    Flow<WithTimestamp<Map<ProductIdentity, PaymentStatus.Pending>>> {
    /**
     * Every collect wraps the downstream collector and runs its own collection of the source, so
     * collectors share nothing and each list is converted once per collector.
     */
    override suspend fun collect(collector: FlowCollector<WithTimestamp<Map<ProductIdentity, PaymentStatus.Pending>>>) {
        val collectorTimestampWrapper = ObserveProductsStatusesMapCollector(collector)
        source.collect(collectorTimestampWrapper)
    }
}
