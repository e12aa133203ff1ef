package com.talnemex.common.content.stream.cases

import com.talnemex.common.ManagerHolder
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.DisplayedListState
import com.talnemex.common.content.stream.ObservePreviewItemInterface
import com.talnemex.common.content.stream.PreviewItem
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

/**
 * Keeps the last chosen preview in previewState so that a scroll that leaves it on screen does not
 * restart playback.
 */
class ObserveFocusedOrRandomPreviewStream(private val displayedListState: DisplayedListState) : ObservePreviewItemInterface {
    private var previewState: PreviewItem? = null

    /**
     * Show preview for the focused item in the list or for the random visible item if nothing is focused.
     * If the same item's still visible then keep it, otherwise select new one.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun invoke(cards: List<CardInfo>): Flow<PreviewItem?> {
        return combine(
            displayedListState.visibleIndexRangeFlow,
            displayedListState.focusedIndexFlow
        ) { visibleIndexRange, focusedIndex ->
            visibleIndexRange to focusedIndex
        }.flatMapLatest { (visibleIndexRange, focusedIndex) ->
            val indexRangeToPlay = focusedIndex?.let {
                IntRange(it, it)
            } ?: visibleIndexRange
            // The list's range may reach past the cards (its loading row, or a range left from a longer list).
            val channels = cards.slice(indexRangeToPlay.intersect(cards.indices))
                .filter { it.contentType == ContentType.CHANNELS && it.cardIcon.getImage(true) != null }
            // When previewState is null, no card id matches, so a new pick is made.
            val isChannelStillVisible = channels.find { it.id == previewState?.id } != null

            if (isChannelStillVisible) {
                flowOf(previewState)
            } else {
                flow {
                    // Clears the old preview right away, before the possibly slow stream lookup.
                    emit(null)
                    val playable = channels.randomOrNull()
                    val streamItem = playable?.resourceId?.let {
                        // A failed lookup is treated as no preview rather than ending the flow.
                        runCatching { ManagerHolder.previewStreamItem.invoke(it) }.getOrNull()
                    }

                    if (playable != null && streamItem != null) {
                        val previewItem = PreviewItem(contentId = playable.id, stream = streamItem)
                        previewState = previewItem
                        emit(previewItem)
                    } else {
                        // Resetting previewState here means the next range change tries again
                        // instead of matching a stale id.
                        previewState = null
                    }
                }
            }
        }
    }
}
