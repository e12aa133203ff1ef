/*
 * Pairs each Long value from upstream with the error currently stored for one product, and emits
 * that pair downstream.
 */
package com.talnemex.common.payments

import com.talnemex.common.content.base.WithTimestamp
import com.talnemex.common.payments.products.ProductIdentity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withLock

internal class ObserveProductStatusMapCollector(
    private val downstream: FlowCollector<WithTimestamp<PaymentStatus.Error?>>,
    private val identity: ProductIdentity
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        // The shared map is read under the manager's mutex; a product with no stored error yields
        // null.
        val error = PaymentStatusManager.errorMutex.withLock { PaymentStatusManager.errors[identity] }
        downstream.emit(WithTimestamp(value, error))
    }
}
