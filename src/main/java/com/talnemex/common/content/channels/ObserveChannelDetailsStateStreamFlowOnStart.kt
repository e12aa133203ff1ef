/*
 * Sends a single null stream item to the given collector and then returns, emitting nothing more.
 */
package com.talnemex.common.content.channels

import com.talnemex.common.content.stream.StreamItem
import kotlinx.coroutines.flow.FlowCollector

private class ObserveChannelDetailsStateStreamFlowOnStart {
    /**
     * Emits one null and completes.
     */
    suspend fun invoke(collector: FlowCollector<StreamItem?>) {
        collector.emit(null)
    }
}
