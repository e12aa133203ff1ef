/*
 * Produces recommendation card blocks as a flow. Cached cards go through cardsUpdater, each
 * updated list becomes a CardsBlockItem via mapRecommendationsBlock, and emitRecommendations
 * pushes the results into a BlockItem collector. An empty cache or an empty updated list gives
 * null, and handleRecommendationsError logs a failure and emits null instead.
 */
package com.talnemex.common.content.blocks

import kotlinx.collections.immutable.toImmutableList
import com.talnemex.common.configs.globalConfig
import com.talnemex.common.content.CardsBlockItem
import com.talnemex.common.content.CardsCachedItems
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.content.pages.dtos.PageBlockType
import com.talnemex.utils.Log
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * The layout comes from the global layout config for the block's context, not from the block
 * itself, unlike the collection and product mappers.
 */
internal fun mapRecommendationsBlock(
    list: List<CardInfo>,
    cards: PageBlockType.Cards,
    items: CardsCachedItems,
): CardsBlockItem? {
    if (list.isEmpty()) return null
    return CardsBlockItem(
        id = cards.id,
        name = cards.title,
        items = list.map { item ->
            CardItem.fromInfo(
                cardInfo = item,
                layoutType = globalConfig.layoutConfigs.getConfig(context = cards.context)
            )
        }.toImmutableList(),
        hasMoreItems = items.hasMore,
        listInfo = cards.listInfo
    )
}

internal fun GetBlocksWithItemsForPage.recommendationItems(
    items: CardsCachedItems,
    block: PageBlockType.Cards
): Flow<CardsBlockItem?> = if (items.items.isNotEmpty()) {
    cardsUpdater.updateItems(
        items = items.items,
        cardsContext = block.context
    ).map { list ->
        mapRecommendationsBlock(list = list, cards = block, items = items)
    }
} else {
    flowOf(null)
}

internal suspend fun GetBlocksWithItemsForPage.emitRecommendations(
    collector: FlowCollector<BlockItem?>,
    items: CardsCachedItems,
    block: PageBlockType.Cards
) {
    collector.emitAll(recommendationItems(items, block))
}

/**
 * Logs the error and emits null, so the failure shows downstream as a missing block.
 */
internal suspend fun FlowCollector<CardsBlockItem?>.handleRecommendationsError(
    e: Throwable,
) {
    Log.e(this, e)
    emit(null)
}
