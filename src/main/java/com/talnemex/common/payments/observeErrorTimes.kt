/*
 * Emits the current wall-clock time in milliseconds once per collection, then completes.
 */
package com.talnemex.common.payments

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun observeErrorTimes(): Flow<Long> = flow {
    val valueToEmit = System.currentTimeMillis()
    emit(valueToEmit)
}
