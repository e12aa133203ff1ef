/*
 * Turns a card-collection block and its cached cards into a flow of block items. collectionItems
 * runs the cached cards through cardsUpdater and rebuilds the block with mapCardCollectionBlock on
 * each updated list, and emitCollectionItems forwards that flow to a collector.
 */
package com.talnemex.common.content.blocks

import kotlinx.collections.immutable.toImmutableList
import com.talnemex.common.content.CardsCachedItems
import com.talnemex.common.content.cardCollection.BlockCardCollectionGridWithItems
import com.talnemex.common.content.cardCollection.BlockCardCollectionWithItems
import com.talnemex.common.content.cardCollection.CardLayoutType
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.content.pages.dtos.PageBlockType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * The three news layouts get the grid wrapper and all other layouts get the plain one, with the
 * fields built the same way in both. hasMoreItems comes from the cached chunk, not from list. An
 * empty list still yields a block, just one with no items.
 */
internal fun mapCardCollectionBlock(
    list: List<CardInfo>,
    block: PageBlockType.CardCollectionBlock,
    items: CardsCachedItems
): BlockItem {
    val layoutType = block.collection.layoutSettings.type
    return when (layoutType) {
        CardLayoutType.NEWS,
        CardLayoutType.EXTENDED_NEWS,
        CardLayoutType.NEWS_WITHOUT_PICTURE -> {
            BlockCardCollectionGridWithItems(
                id = block.id,
                collection = block.collection,
                items = list.map { item ->
                    CardItem.fromInfo(
                        cardInfo = item,
                        layoutType = block.collection.layoutSettings,
                        collectionId = block.collection.id
                    )
                }.toImmutableList(),
                hasMoreItems = items.hasMore,
                name = block.title
            )
        }

        else -> {
            BlockCardCollectionWithItems(
                id = block.id,
                collection = block.collection,
                items = list.map { item ->
                    CardItem.fromInfo(
                        cardInfo = item,
                        layoutType = block.collection.layoutSettings,
                        collectionId = block.collection.id
                    )
                }.toImmutableList(),
                hasMoreItems = items.hasMore,
                name = block.title
            )
        }
    }
}

internal fun GetBlocksWithItemsForPage.collectionItems(
    items: CardsCachedItems,
    block: PageBlockType.CardCollectionBlock
): Flow<BlockItem?> {
    // With no cached cards the updater is skipped and the flow emits a single null.
    return if (items.items.isNotEmpty()) {
        // Each list the updater emits becomes a whole new block, so downstream sees one block per
        // update.
        cardsUpdater.updateItems(
            items = items.items,
            cardsContext = block.context
        )
            .map { mapCardCollectionBlock(it, block, items) }
    } else {
        flowOf(null)
    }
}

internal suspend fun GetBlocksWithItemsForPage.emitCollectionItems(
    collector: FlowCollector<BlockItem?>,
    items: CardsCachedItems,
    block: PageBlockType.CardCollectionBlock
) {
    // emitAll suspends until the collection flow completes.
    collector.emitAll(collectionItems(items, block))
}
