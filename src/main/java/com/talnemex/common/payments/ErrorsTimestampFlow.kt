/*
 * Cold flow that re-emits each Long from the source as a timestamped snapshot of the error
 * statuses.
 */
package com.talnemex.common.payments

import com.talnemex.common.content.base.WithTimestamp
import com.talnemex.common.payments.products.ProductIdentity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ErrorsTimestampFlow(private val source: Flow<Long>) :
    Flow<WithTimestamp<HashMap<ProductIdentity, PaymentStatus.Error>>> {
    /**
     * Each call wraps the collector and collects the source anew, so the errors are read at the
     * moment each Long arrives.
     */
    override suspend fun collect(collector: FlowCollector<WithTimestamp<HashMap<ProductIdentity, PaymentStatus.Error>>>) {
        val collectorTimestampWrapper = ErrorsTimestampCollector(collector)
        source.collect(collectorTimestampWrapper)
    }
}
