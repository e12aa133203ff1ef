/*
 * Cold flow that turns each pending payment from the source into a one-product Purchased status
 * map.
 */
package com.talnemex.common.payments

import com.talnemex.common.content.base.WithTimestamp
import com.talnemex.common.payments.pendings.PendingPayment
import com.talnemex.common.payments.products.ProductIdentity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PurchasedMapFlow(private val source: Flow<WithTimestamp<PendingPayment>>) :
    Flow<WithTimestamp<Map<ProductIdentity, PaymentStatus.Purchased>>> {
    /**
     * Each collect wraps the collector and collects the source again, so upstream work repeats
     * once per collector and emissions keep the source's order.
     */
    override suspend fun collect(collector: FlowCollector<WithTimestamp<Map<ProductIdentity, PaymentStatus.Purchased>>>) {
        val collectorTimestampWrapper = PurchasedMapCollector(collector)
        source.collect(collectorTimestampWrapper)
    }
}
