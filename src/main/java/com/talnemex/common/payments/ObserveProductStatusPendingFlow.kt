/*
 * A cold flow that maps an upstream of timestamped nullable strings into timestamped Pending
 * statuses; each collect call re-collects upstream through a new collector.
 */
package com.talnemex.common.payments

import com.talnemex.common.content.base.WithTimestamp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveProductStatusPendingFlow(
    private val upstream: Flow<WithTimestamp<String?>>
) : Flow<WithTimestamp<PaymentStatus.Pending?>> {
    override suspend fun collect(collector: FlowCollector<WithTimestamp<PaymentStatus.Pending?>>) {
        upstream.collect(ObserveProductStatusPendingCollector(collector))
    }
}
