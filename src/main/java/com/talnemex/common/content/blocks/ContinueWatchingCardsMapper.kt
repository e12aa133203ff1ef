/*
 * Turns a list of updated card infos into a single cards block. The id, title and list info come
 * from the page block, and the more-items flag comes from the cached items.
 */
package com.talnemex.common.content.blocks

import com.talnemex.common.configs.globalConfig
import com.talnemex.common.content.CardsBlockItem
import com.talnemex.common.content.CardsCachedItems
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.content.pages.dtos.PageBlockType
import collections.wrap

/** Builds the continue watching block from updated cards, or null when there are none. */
internal class ContinueWatchingCardsMapper(
    private val block: PageBlockType.Cards,
    private val items: CardsCachedItems
) : suspend (List<CardInfo>) -> CardsBlockItem? {
    /**
     * An empty list yields null instead of an empty block; for example, three infos give a block
     * holding three CardItems in the same order.
     */
    override suspend fun invoke(list: List<CardInfo>): CardsBlockItem? = list.takeIf(List<*>::isNotEmpty)?.let { cards ->
        CardsBlockItem(
            block.id,
            block.title,
            cards
                .map {
                    // The layout config is looked up from the block context for every card, and
                    // each card passes along its own resourceId.
                    CardItem.fromInfo(
                        it,
                        globalConfig.layoutConfigs.getConfig(block.context),
                        it.resourceId
                    )
                }
                .wrap(),
            items.hasMore,
            block.listInfo
        )
    }
}
