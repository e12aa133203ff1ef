/*
 * Presents a card collection's list state as a content row, reading id and items from that state
 * each time they are accessed.
 */
package com.talnemex.common.content.cards

import com.talnemex.common.content.base.ContentRow
import com.talnemex.difflist.Identifiable
import collections.ImmutableItems

data class ExpandableBlock(val state: CardCollectionWithItemsListState) : ContentRow {
    /**
     * Appends a fixed suffix to the collection id, so this row's id differs from the collection's
     * own id.
     */
    override val id: String
        get() = "${state.collection.id}expandable"

    override val items: ImmutableItems<Identifiable>
        get() = state.listState.items
}
