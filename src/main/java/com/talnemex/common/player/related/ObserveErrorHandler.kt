/*
 * Logs an observe failure, then emits None so collectors see no related content.
 */
package com.talnemex.common.player.related

import com.talnemex.utils.Log
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<RelatedContentState>.handleObserveError(cause: Throwable) {
    Log.logError(cause) { "[np] ObserveRelatedContent $cause" }
    emit(RelatedContentState.None)
}
