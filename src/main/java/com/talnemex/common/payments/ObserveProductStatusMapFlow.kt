/*
 * A cold flow that runs only when collected, turning each Long from upstream into a timestamped
 * error lookup for one product.
 */
package com.talnemex.common.payments

import com.talnemex.common.content.base.WithTimestamp
import com.talnemex.common.payments.products.ProductIdentity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveProductStatusMapFlow(
    private val upstream: Flow<Long>,
    private val identity: ProductIdentity
) : Flow<WithTimestamp<PaymentStatus.Error?>> {
    override suspend fun collect(collector: FlowCollector<WithTimestamp<PaymentStatus.Error?>>) {
        // Each call collects upstream anew through a fresh collector bound to this identity.
        upstream.collect(ObserveProductStatusMapCollector(collector, identity))
    }
}
