/*
 * Turns one cached continue watching batch into block emissions. An empty batch emits a single
 * null, and otherwise the cards updater's flow is mapped to blocks.
 */
package com.talnemex.common.content.blocks

import com.talnemex.common.content.CardsBlockItem
import com.talnemex.common.content.CardsCachedItems
import com.talnemex.common.content.pages.dtos.PageBlockType
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapLatest

@OptIn(ExperimentalCoroutinesApi::class)
class ContinueWatchingItemsTransform(
    private val page: GetBlocksWithItemsForPage,
    private val block: PageBlockType.Cards
) : suspend (FlowCollector<CardsBlockItem?>, CardsCachedItems) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<CardsBlockItem?>,
        items: CardsCachedItems
    ) {
        collector.emitAll(
            if (items.items.isNotEmpty()) {
                // mapLatest cancels an unfinished mapping when the updater emits newer card infos,
                // so only the latest infos become a block.
                page.cardsUpdater.updateItems(items.items, cardsContext = block.context)
                    .mapLatest(ContinueWatchingCardsMapper(block, items))
            } else {
                flowOf(null)
            }
        )
    }
}
