/*
 * Describes a content row of cards that can end with a trailing "has more" entry. That entry is a
 * HasMoreItem pointing back to this row.
 */
package com.talnemex.common.content.blocks

import collections.CollectionWrappers
import collections.ImmutableItems
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.base.ContentRow
import com.talnemex.common.content.base.HasMoreItem
import com.talnemex.common.content.cardCollection.CardLayoutType
import com.talnemex.common.content.cards.CardItem
import com.talnemex.difflist.Identifiable

interface BlockItem : ContentRow {
    val name: String?

    val cardsContext: CardsContext

    val hasMoreItems: Boolean

    override val id: String

    override val items: ImmutableItems<Identifiable>

    /**
     * The entry is appended only when hasMoreItems is true and the first item is a CardItem. If
     * the row is empty or starts with another kind of item, the row is returned unchanged, with no
     * entry added.
     */
    override val itemsWithHasMore: ImmutableItems<Identifiable>
        get() = if (hasMoreItems) {
            // HasMoreItem takes the layout of the first card in the row
            ((items.firstOrNull() as? CardItem)?.layoutType)?.let { layoutType: CardLayoutType ->
                CollectionWrappers.toImmutableList(items + HasMoreItem(layoutType, this))
            } ?: items
        } else {
            items
        }
}
