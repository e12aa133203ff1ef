/*
 * A cold flow that turns each Long from upstream into a timestamped copy of all product errors;
 * each collect call re-collects upstream through a new collector.
 */
package com.talnemex.common.payments

import com.talnemex.common.content.base.WithTimestamp
import com.talnemex.common.payments.products.ProductIdentity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveProductsStatusesFlow(
    private val upstream: Flow<Long>
) : Flow<WithTimestamp<HashMap<ProductIdentity, PaymentStatus.Error>>> {
    override suspend fun collect(collector: FlowCollector<WithTimestamp<HashMap<ProductIdentity, PaymentStatus.Error>>>) {
        upstream.collect(ObserveProductsStatusesCollector(collector))
    }
}
