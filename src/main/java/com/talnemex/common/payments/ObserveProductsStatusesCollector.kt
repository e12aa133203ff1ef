/*
 * On each Long from upstream, emits every product's current error as one map, using that Long as
 * the timestamp.
 */
package com.talnemex.common.payments

import com.talnemex.common.content.base.WithTimestamp
import com.talnemex.common.payments.products.ProductIdentity
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveProductsStatusesCollector(
    private val downstream: FlowCollector<WithTimestamp<HashMap<ProductIdentity, PaymentStatus.Error>>>
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        // A new HashMap is built so the emitted value is a separate copy of the shared errors map.
        val errorsMap = HashMap(PaymentStatusManager.errors)
        downstream.emit(WithTimestamp(value, errorsMap))
    }
}
