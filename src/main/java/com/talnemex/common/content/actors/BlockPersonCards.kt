/*
 * Models one person's cards of one type as a block item that also describes how to load its card
 * list. The name and listInfo are built lazily on first read, so the app context must be ready by
 * then.
 */
package com.talnemex.common.content.actors

import collections.ImmutableItems
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.CardsListInfo
import com.talnemex.common.content.CardsType
import com.talnemex.common.content.blocks.BlockItem
import com.talnemex.common.content.blocks.WithCardsListInfo
import com.talnemex.common.content.cards.CardItem
import base.AppContextHolder

data class BlockPersonCards(
    val type: PersonCardsType,
    val personId: String,
    override val items: ImmutableItems<CardItem>,
    override val hasMoreItems: Boolean,
    override val cardsContext: CardsContext = CardsContext.Empty
) : BlockItem, WithCardsListInfo {
    /**
     * The person id is joined with the type's string form, so each type gives the same person its
     * own id.
     */
    override val id: String = personId + type

    override val name: String by lazy { type.toTitle(AppContextHolder.context().resources) }

    override val listInfo by lazy {
        CardsListInfo(
            CardsType.PersonCards(personId),
            cardsContext,
            type.contentTypes
        )
    }
}
