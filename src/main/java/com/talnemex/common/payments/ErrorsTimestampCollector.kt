/*
 * Turns each received Long into a snapshot of the shared error statuses and passes it downstream
 * stamped with that value.
 */
package com.talnemex.common.payments

import com.talnemex.common.content.base.WithTimestamp
import com.talnemex.common.payments.products.ProductIdentity
import kotlinx.coroutines.flow.FlowCollector

class ErrorsTimestampCollector(private val collector: FlowCollector<WithTimestamp<HashMap<ProductIdentity, PaymentStatus.Error>>>) :
    FlowCollector<Long> {
    /**
     * The HashMap copy keeps later changes to the shared errors out of snapshots already emitted.
     */
    override suspend fun emit(value: Long) {
        // Snapshot of the current errors stamped with the received time
        collector.emit(WithTimestamp(value, HashMap(PaymentStatusManager.errors)))
    }
}
