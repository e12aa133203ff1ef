/*
 * Handles product blocks the same way: the chunk's items go through the cards updater under the
 * block's context, and mapProductCards converts each updated list, also receiving the chunk
 * itself.
 */
package com.talnemex.common.content.blocks

import com.talnemex.common.content.products.BlockProductCards
import com.talnemex.common.content.CardsCachedItems
import com.talnemex.common.content.pages.dtos.PageBlockType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

class GetBlocksWithItemsForPageLoadProductCardsFlatMapLatest(
    private val page: GetBlocksWithItemsForPage,
    private val block: PageBlockType.ProductBlock
) {
    suspend operator fun invoke(collector: FlowCollector<BlockProductCards?>, items: CardsCachedItems) = collector.emitAll(
        page.cardsUpdater
            .updateItems(items.items, cardsContext = block.context)
            .map { mapProductCards(it, block, items) }
    )
}
