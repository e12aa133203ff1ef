/*
 * Passes a timestamped pending payment downstream only when it carries no error.
 */
package com.talnemex.common.payments

import com.talnemex.common.content.base.WithTimestamp
import com.talnemex.common.payments.pendings.PendingPayment
import kotlinx.coroutines.flow.FlowCollector

class PurchasedPendingFilterCollector(private val collector: FlowCollector<WithTimestamp<PendingPayment>>) :
    FlowCollector<WithTimestamp<PendingPayment>> {
    override suspend fun emit(value: WithTimestamp<PendingPayment>) {
        // A payment with an error is dropped with no emission or other signal.
        if (value.data.error == null) {
            collector.emit(value)
        }
    }
}
