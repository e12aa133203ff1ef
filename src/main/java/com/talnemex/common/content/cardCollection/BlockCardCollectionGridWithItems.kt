package com.talnemex.common.content.cardCollection

import collections.ImmutableItems
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.blocks.BlockItem
import com.talnemex.common.content.cards.CardItem

/**
 * Loaded info about card collection block.
 * [hasMoreItems] shows whether the collection has more items than were loaded.
 * */
data class BlockCardCollectionGridWithItems(
    override val id: String,
    val collection: CardCollection,
    override val items: ImmutableItems<CardItem>,
    override val hasMoreItems: Boolean,
    override val name: String = collection.name
) : BlockItem{
    /**
     * Cards in this block are loaded in the context of the collection itself, so paging past the
     * loaded items goes through the collection id.
     */
    override val cardsContext = CardsContext.CollectionId(collection.id)
}
