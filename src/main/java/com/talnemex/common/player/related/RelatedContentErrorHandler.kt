/*
 * Logs a getRelatedContentFlow failure with its tag, then emits None in place of content.
 */
package com.talnemex.common.player.related

import com.talnemex.utils.Log
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<RelatedContentState>.handleRelatedContentError(cause: Throwable) {
    Log.logError(cause) { "[np] getRelatedContentFlow $cause" }
    emit(RelatedContentState.None)
}
