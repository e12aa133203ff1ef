/*
 * Maps a content/context pair to its related-content stream and forwards every state from
 * getRelatedContentFlow into the current collector.
 */
package com.talnemex.common.player.related

import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.player.RelatedContentContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * isLiveStream is passed as false for every pair, so no pair is handled as a live stream.
 */
internal suspend fun FlowCollector<RelatedContentState>.transformRelatedPair(
    owner: ObserveRelatedContent,
    pair: Pair<ContentIdentity, RelatedContentContext>?,
) {
    // A null pair emits only None.
    emitAll(
        pair?.let { (content, context) ->
            owner.getRelatedContentFlow(content, context, isLiveStream = false)
        } ?: flowOf(RelatedContentState.None)
    )
}
