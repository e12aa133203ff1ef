/*
 * Sends a person block's cached chunk through the cards updater under the block's context and
 * emits one BlockPersonCards, or null when an updated list is empty, per update. Unlike the
 * favorites path, an empty chunk still goes to the updater.
 */
package com.talnemex.common.content.blocks

import com.talnemex.common.content.CardsCachedItems
import com.talnemex.common.content.actors.BlockPersonCards
import com.talnemex.common.content.pages.dtos.PageBlockType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

class GetBlocksWithItemsForPageLoadPersonCardsFlatMapLatest(
    private val page: GetBlocksWithItemsForPage,
    private val block: PageBlockType.PersonBlock
) {
    suspend operator fun invoke(collector: FlowCollector<BlockPersonCards?>, items: CardsCachedItems) = collector.emitAll(
        page.cardsUpdater
            .updateItems(items.items, cardsContext = block.context)
            .map { GetBlocksWithItemsForPageLoadPersonCards(block, items)(it) }
    )
}
