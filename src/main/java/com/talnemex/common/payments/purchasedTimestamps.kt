/*
 * Emits one value per collection, the current time in milliseconds with null data, then completes.
 */
package com.talnemex.common.payments

import com.talnemex.common.content.base.WithTimestamp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun purchasedTimestamps(): Flow<WithTimestamp<PaymentStatus?>> = flow {
    emit(WithTimestamp(System.currentTimeMillis(), null))
}
