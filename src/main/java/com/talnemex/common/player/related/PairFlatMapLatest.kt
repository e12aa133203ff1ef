package com.talnemex.common.player.related

import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.player.RelatedContentContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

internal suspend fun FlowCollector<RelatedContentState>.transformRelatedPair(
    owner: ObserveRelatedContent,
    pair: Pair<ContentIdentity, RelatedContentContext>?,
) {
    // flatMapLatest cancels details loading for the previous state when observeState emits again.
    // A null pair emits only None.
    emitAll(
        pair?.let { (content, context) ->
            owner.observeState().flatMapLatest { owner.observeDetails(content, context, it) }
        } ?: flowOf(RelatedContentState.None)
    )
}
