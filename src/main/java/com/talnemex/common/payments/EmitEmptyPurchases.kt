/*
 * Emits an empty purchased-status map stamped with the current time in milliseconds, so collectors
 * get a valid value with nothing purchased.
 */
package com.talnemex.common.payments

import com.talnemex.common.content.base.WithTimestamp
import com.talnemex.common.payments.products.ProductIdentity
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<WithTimestamp<Map<ProductIdentity, PaymentStatus.Purchased>>>.emitEmptyPurchases() =
    emit(WithTimestamp(System.currentTimeMillis(), emptyMap()))
