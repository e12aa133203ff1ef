/*
 * Emits the given range each time the expanded flow is true and null when it is false, until that
 * flow completes.
 */
package com.talnemex.common.player.related

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

internal suspend fun FlowCollector<IntRange?>.emitVisibleIndexRange(
    owner: ObserveRelatedContent,
    indexRange: IntRange,
) {
    emitAll(
        owner.expandedFlow.map { isVisible ->
            if (isVisible) indexRange else null
        },
    )
}
