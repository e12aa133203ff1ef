package com.talnemex.common.content.blocks

import com.talnemex.utils.Log
import kotlinx.coroutines.flow.FlowCollector

/** Logs a block loading failure and falls back to an empty list. */
internal class BlockLoadErrorHandler : suspend (FlowCollector<List<Any>>, Throwable) -> Unit {
    /**
     * Swallows the failure, so the block shows as empty instead of ending the whole page flow.
     */
    override suspend fun invoke(collector: FlowCollector<List<Any>>, error: Throwable) {
        Log.logMessage(BlockLoadErrorMessage(error))
        // The error is logged before the fallback, so it is recorded even if the emit suspends or
        // is cancelled.
        collector.emit(emptyList())
    }
}
