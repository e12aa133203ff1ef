/*
 * A cold flow that relabels every upstream emission as Purchased at the same timestamp; each
 * collect call re-collects upstream through a new collector.
 */
package com.talnemex.common.payments

import com.talnemex.common.content.base.WithTimestamp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveProductStatusPurchasedFlow(
    private val upstream: Flow<WithTimestamp<PaymentStatus?>>
) : Flow<WithTimestamp<PaymentStatus?>> {
    override suspend fun collect(collector: FlowCollector<WithTimestamp<PaymentStatus?>>) {
        upstream.collect(ObserveProductStatusPurchasedCollector(collector))
    }
}
