/*
 * Wraps a card collection and a loaded page of its cards as a block; the block name falls back to
 * the collection's name.
 */
package com.talnemex.common.content.cardCollection

import collections.ImmutableItems
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.blocks.BlockItem
import com.talnemex.common.content.cards.CardItem

data class BlockCardCollectionWithItems(
    override val id: String,
    val collection: CardCollection,
    override val items: ImmutableItems<CardItem>,
    override val hasMoreItems: Boolean,
    override val name: String = collection.name
) : BlockItem {
    /**
     * Cards in this block are scoped by the collection's id.
     */
    override val cardsContext = CardsContext.CollectionId(collection.id)
}
