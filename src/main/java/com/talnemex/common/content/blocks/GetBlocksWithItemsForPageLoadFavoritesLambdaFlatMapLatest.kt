/*
 * Maps one cached favorites chunk to a stream of block items. An empty chunk yields a single null;
 * otherwise each list emitted by the cards updater becomes a block item, or null if that list is
 * empty.
 */
package com.talnemex.common.content.blocks

import com.talnemex.common.content.CardsBlockItem
import com.talnemex.common.content.CardsCachedItems
import com.talnemex.common.content.pages.dtos.PageBlockType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class GetBlocksWithItemsForPageLoadFavoritesLambdaFlatMapLatest(
    private val page: GetBlocksWithItemsForPage,
    private val block: PageBlockType.Cards
) {
    suspend operator fun invoke(collector: FlowCollector<CardsBlockItem?>, items: CardsCachedItems) = collector.emitAll(
        if (items.items.isEmpty()) {
            // An empty chunk never reaches the cards updater.
            flowOf(null)
        } else {
            page.cardsUpdater
                .updateItems(items.items, cardsContext = block.context)
                .map { GetBlocksWithItemsForPageLoadFavoritesCards(block, items)(it) }
        }
    )
}
