/*
 * Models a content block that holds one product's cards of a single content type, with a display
 * name, an id and the list info used to load more cards.
 */
package com.talnemex.common.content.products

import collections.ImmutableItems
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.CardsListInfo
import com.talnemex.common.content.CardsType
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.blocks.BlockItem
import com.talnemex.common.content.blocks.WithCardsListInfo
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.utils.ContentTypeLabels
import base.AppContextHolder

data class BlockProductCards(
    val type: ContentType,
    val productId: String,
    override val items: ImmutableItems<CardItem>,
    override val hasMoreItems: Boolean,
    val itemsAmount: Int?,
    override val cardsContext: CardsContext = CardsContext.Empty
) : BlockItem, WithCardsListInfo {
    /**
     * Resolved on first access through the app-wide context, which must be set by then.
     */
    override val name: String by lazy {
        AppContextHolder.appContext.resources.getString(ContentTypeLabels.getLabel(type))
    }

    /**
     * Joined with no separator, so productId "42" with a type key "x" gives "42x".
     */
    override val id = "$productId${type.key}"

    override val listInfo: CardsListInfo by lazy {
        CardsListInfo(
            CardsType.ProductCards(productId),
            cardsContext,
            listOf(type)
        )
    }
}
