/*
 * Emits the current wall-clock time in milliseconds into a Long flow collector.
 */
package com.talnemex.common.payments

import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<Long>.emitCurrentTime() {
    emit(System.currentTimeMillis())
}
