/*
 * Builds a person block's cards item from a list of card infos, returning null for an empty list,
 * so the caller gets nothing rather than an empty block.
 */
package com.talnemex.common.content.blocks

import com.talnemex.common.content.CardsCachedItems
import com.talnemex.common.content.actors.BlockPersonCards
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.content.pages.dtos.PageBlockType
import kotlinx.collections.immutable.toImmutableList

internal class GetBlocksWithItemsForPageLoadPersonCards(
    private val block: PageBlockType.PersonBlock,
    private val chunk: CardsCachedItems
) {
    suspend operator fun invoke(list: List<CardInfo>): BlockPersonCards? =
        if (list.isEmpty()) {
            null
        } else {
            BlockPersonCards(
                type = block.personCardsType,
                personId = block.personId,
                items = list
                    .map { CardItem.fromInfo(it, block.layoutSettings) }
                    .toImmutableList(),
                hasMoreItems = chunk.hasMore,
                cardsContext = block.context
            )
        }
}
