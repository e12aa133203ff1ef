/*
 * A block item that carries a card collection together with its loaded cards and a flag for
 * whether more exist. The name defaults to the collection's name, and the cards context points at
 * the collection's id.
 */
package com.talnemex.common.content.cardCollection

import collections.ImmutableItems
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.blocks.BlockItem
import com.talnemex.common.content.cards.CardItem

data class ExpandableBlockCardCollectionWithItems(
    override val id: String,
    val collection: CardCollection,
    override val items: ImmutableItems<CardItem>,
    override val hasMoreItems: Boolean,
    override val name: String = collection.name
) : BlockItem {

    override val cardsContext: CardsContext.CollectionId = CardsContext.CollectionId(collection.id)
}
