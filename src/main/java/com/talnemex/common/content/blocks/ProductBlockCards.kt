package com.talnemex.common.content.blocks

import kotlinx.collections.immutable.toImmutableList
import com.talnemex.common.content.CardsCachedItems
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.content.pages.dtos.PageBlockType
import com.talnemex.common.content.products.BlockProductCards

/**
 * Builds a product block from refreshed cards, using the block's own layout settings for every
 * card.
 */
internal fun mapProductCards(
    list: List<CardInfo>,
    block: PageBlockType.ProductBlock,
    chunk: CardsCachedItems,
): BlockProductCards? {
    // An empty list yields null, so the block is dropped instead of shown empty.
    if (list.isEmpty()) return null
    return BlockProductCards(
        type = block.contentType,
        productId = block.productId,
        items = list.map { item ->
            CardItem.fromInfo(
                cardInfo = item,
                layoutType = block.layoutSettings
            )
        }.toImmutableList(),
        hasMore = chunk.hasMore,
        null,
        context = block.context
    )
}
