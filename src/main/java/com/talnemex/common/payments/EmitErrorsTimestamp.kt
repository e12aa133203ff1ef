/*
 * Sends the current wall-clock time in milliseconds to the receiving Long collector.
 */
package com.talnemex.common.payments

import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<Long>.emitErrorsTimestamp() = emit(System.currentTimeMillis())
