package com.talnemex.common.player.related

import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.stream.ObservePreviewItemInterface
import com.talnemex.common.content.stream.PreviewItem
import com.talnemex.common.content.stream.cases.ObserveFocusedOrRandomPreviewStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

/**
 * Adapts related content to ObservePreviewItemInterface, so the preview for a card list depends on
 * the previewEnabled setting.
 */
class PreviewItemObserver(private val content: ObserveRelatedContent) : ObservePreviewItemInterface {

    /**
     * Built once per observer, so every invocation shares one stream over the same preview source.
     */
    val previewStream = ObserveFocusedOrRandomPreviewStream(content.previewStreamSource())

    override fun invoke(cards: List<CardInfo>): Flow<PreviewItem?> {
        // Previews are only streamed while enabled; otherwise a single null is emitted.
        return content.previewEnabled().flatMapLatest {
            if (it) previewStream(cards) else flowOf(null)
        }
    }

}
