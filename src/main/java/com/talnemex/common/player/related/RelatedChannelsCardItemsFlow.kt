/*
 * Turns each card list from the upstream flow into a related-content state of horizontal card
 * items, titled with the related channels string. Collecting this flow collects the upstream
 * directly, giving one state per list.
 */
package com.talnemex.common.player.related

import com.talnemex.common.StringResources
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RelatedChannelsCardItemsFlow(
    private val flow: Flow<List<CardInfo>>,
    private val content: ObserveRelatedContent
) : Flow<RelatedContentState.Content> {
    /**
     * An empty card list still emits a state, with no items.
     */
    override suspend fun collect(collector: FlowCollector<RelatedContentState.Content>) {
        flow.collect { cards ->
            val items = cards.map { card -> CardItem.Horizontal.fromCardInfo(card) }
            // The title is read again from the resources on every list, not cached once.
            val title = content.resources.getString(StringResources.relatedChannelsTitle)
            collector.emit(RelatedContentState.Content(items, title))
        }
    }
}
