/*
 * Turns a timestamped stream of pending payment lists into a stream of product-to-Pending maps by
 * wrapping each collector in a mapping collector.
 */
package com.talnemex.common.payments

import com.talnemex.common.content.base.WithTimestamp
import com.talnemex.common.payments.pendings.PendingPayment2
import com.talnemex.common.payments.products.ProductIdentity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collection is cold: nothing reaches upstream until collect is called.
 */
class ObserveProductsStatusesWithPurchasedMap3(private val upstream: Flow<WithTimestamp<List<PendingPayment2>>>) :
    Flow<WithTimestamp<Map<ProductIdentity, PaymentStatus.Pending>>> {

    /**
     * Each collect call subscribes to upstream anew with a fresh wrapping collector.
     */
    override suspend fun collect(collector: FlowCollector<WithTimestamp<Map<ProductIdentity, PaymentStatus.Pending>>>) =
        upstream.collect(ObserveProductsStatusesWithPurchasedMap3Collector(collector))
}
