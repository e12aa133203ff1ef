package com.talnemex.common.player.related

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import xi.i_2

internal suspend fun FlowCollector<i_2?>.emitVisibleIndexRange(
    owner: ObserveRelatedContent,
    indexRange: i_2,
) {
    // Emits the range while visible and null while hidden, for as long as visibility keeps
    // emitting.
    emitAll(
        owner.visibility.map { isVisible ->
            if (isVisible) indexRange else null
        },
    )
}
