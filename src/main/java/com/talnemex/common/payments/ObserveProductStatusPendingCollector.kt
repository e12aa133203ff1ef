/*
 * Turns each timestamped nullable string into a timestamped Pending status and forwards it
 * downstream.
 */
package com.talnemex.common.payments

import com.talnemex.common.content.base.WithTimestamp
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveProductStatusPendingCollector(
    private val downstream: FlowCollector<WithTimestamp<PaymentStatus.Pending?>>
) : FlowCollector<WithTimestamp<String?>> {
    override suspend fun emit(value: WithTimestamp<String?>) {
        // A null string stays null rather than becoming Pending, and the timestamp passes through
        // unchanged.
        val status = value.data?.let { PaymentStatus.Pending(it) }
        downstream.emit(WithTimestamp(value.timestamp, status))
    }
}
