package com.talnemex.common.player.related

import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.stream.ObservePreviewItemInterface
import com.talnemex.common.content.stream.PreviewItem
import com.talnemex.common.content.stream.cases.ObserveFocusedOrRandomPreviewStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

/**
 * Adapts related content to ObservePreviewItemInterface, so a card list has previews only while the
 * related list is shown expanded.
 */
class PreviewItemObserver(private val content: ObserveRelatedContent) : ObservePreviewItemInterface {

    /**
     * Built once per observer, so every invocation shares one stream over the same preview source.
     */
    val previewStream = ObserveFocusedOrRandomPreviewStream(content.displayedListState())

    override fun invoke(cards: List<CardInfo>): Flow<PreviewItem?> {
        // Previews are only streamed while expanded; otherwise a single null is emitted.
        return content.expandedFlow.flatMapLatest {
            if (it) previewStream(cards) else flowOf(null)
        }
    }

}
