/*
 * Error fallback for related-content flows: the thrown cause is ignored, and every state of the
 * substitute flow is re-emitted to this collector.
 */
package com.talnemex.common.player.related

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<RelatedContentState>.catchEmptyContext(
    cause: Throwable,
    flowForEmptyContext: Flow<RelatedContentState>,
) {
    return flowForEmptyContext.collect { emit(it) }
}
