/*
 * Gives every card in each emitted list the same related channel card title. All other fields are
 * kept through copy.
 */
package com.talnemex.common.player.related

import com.talnemex.common.StringResources
import com.talnemex.common.content.cards.CardInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RelatedChannelsCardsFlow(
    private val flow: Flow<List<CardInfo>>,
    private val content: ObserveRelatedContent
) : Flow<List<CardInfo>> {

    override suspend fun collect(collector: FlowCollector<List<CardInfo>>) {
        flow.collect { cards ->
            collector.emit(cards.map {
                // The title lookup runs once per card. An empty list is passed on as an empty
                // list.
                it.copy(title = content.resources.getString(StringResources.relatedChannelCardTitle))
            })
        }
    }
}
