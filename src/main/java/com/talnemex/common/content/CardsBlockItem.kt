/*
 * Data class for a named block of card items that also carries list info. The cardsContext
 * property is taken from that list info when the object is built, so a copy with new listInfo
 * picks up the new context.
 */
package com.talnemex.common.content

import collections.ImmutableItems
import com.talnemex.common.content.base.emptyListOfCardItem
import com.talnemex.common.content.blocks.BlockItem
import com.talnemex.common.content.blocks.WithCardsListInfo
import com.talnemex.common.content.cards.CardItem

data class CardsBlockItem(
    override val id: String,
    override val name: String,
    override val items: ImmutableItems<CardItem>,
    override val hasMoreItems: Boolean,
    override val listInfo: CardsListInfo,
) : BlockItem, WithCardsListInfo {
    override val cardsContext: CardsContext = listInfo.cardsContext

    companion object {
        /**
         * Placeholder block with a blank id and name, no items, hasMoreItems false, and an empty
         * context and content-type list.
         */
        val emptyBlock = CardsBlockItem(
            id = "",
            name = "",
            items = emptyListOfCardItem,
            hasMoreItems = false,
            listInfo = CardsListInfo(
                cardsType = CardsType.UserBased.Recommendations,
                cardsContext = CardsContext.Empty,
                contentTypes = emptyList(),
            ),
        )
    }
}
