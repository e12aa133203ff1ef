/*
 * Turns a list of favorite card infos into one cards block item for a page cards block, or into
 * null when the list is empty.
 */
package com.talnemex.common.content.blocks

import com.talnemex.common.configs.getGlobalConfig
import com.talnemex.common.content.CardsBlockItem
import com.talnemex.common.content.CardsCachedItems
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.content.pages.dtos.PageBlockType
import kotlinx.collections.immutable.toImmutableList

internal class GetBlocksWithItemsForPageLoadFavoritesCards(
    private val block: PageBlockType.Cards,
    private val items: CardsCachedItems
) {
    suspend operator fun invoke(list: List<CardInfo>): CardsBlockItem? =
        if (list.isEmpty()) {
            null
        } else {
            CardsBlockItem(
                id = block.id,
                name = block.title,
                items = list
                    .map { CardItem.fromInfo(it, getGlobalConfig().layoutConfigs.getConfig(block.context)) }
                    .toImmutableList(),
                hasMoreItems = items.hasMore,
                listInfo = block.listInfo
            )
        }
}
