/*
 * Removes images from every card in each emitted list by replacing contentImage with an empty
 * CardImages.
 */
package com.talnemex.common.player.related

import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.images.CardImages
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RelatedChannelsImagesFlow(
    private val flow: Flow<List<CardInfo>>
) : Flow<List<CardInfo>> {

    override suspend fun collect(collector: FlowCollector<List<CardInfo>>) {
        // Each upstream list yields exactly one list of the same size and order.
        flow.collect { cards ->
            collector.emit(cards.map { card -> card.copy(contentImage = CardImages(emptyList(), false)) })
        }
    }
}
