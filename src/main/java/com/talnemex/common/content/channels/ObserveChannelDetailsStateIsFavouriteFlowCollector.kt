/*
 * Forwards every favourite status value unchanged to the wrapped collector, including null.
 */
package com.talnemex.common.content.channels

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveChannelDetailsStateIsFavouriteFlowCollector(
    private val collector: FlowCollector<Boolean?>,
) : FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) {
        // No filtering or deduplication happens here, so repeated values also pass through.
        collector.emit(value)
    }
}
