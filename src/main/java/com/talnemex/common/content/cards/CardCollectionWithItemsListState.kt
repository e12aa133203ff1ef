/*
 * Bundles a card collection with its optional filters and the paged list state of its card items.
 */
package com.talnemex.common.content.cards

import com.talnemex.common.content.cardCollection.CardCollection
import com.talnemex.common.content.filters.items.CollectionFiltersItem
import app.paging.ItemsListState

data class CardCollectionWithItemsListState(
    val collection: CardCollection,
    val filters: CollectionFiltersItem?,
    val listState: ItemsListState<CardItem>
)
