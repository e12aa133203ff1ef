/*
 * Wraps an immutable list of pages as a serializable block item with no name, an empty cards
 * context and no further items to load; equality and hashing use only the items and id.
 */
package com.talnemex.common.features.blocks

import collections.ImmutableItems
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.blocks.BlockItem
import com.talnemex.common.content.pages.dtos.PageItem
import java.io.Serializable

class SubpagesList(
    override val items: ImmutableItems<PageItem>,
    override val id: String = DEFAULT_ID,
) : BlockItem, Serializable {
    override val hasMoreItems = false
    override val name: String? = null
    override val cardsContext = CardsContext.Empty

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is SubpagesList -> false
        items != other.items -> false
        id != other.id -> false
        else -> true
    }

    override fun hashCode(): Int {
        var result = items.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }

    override fun toString(): String = "SubpagesList(items=$items, id=$id)"

    private companion object {
        const val DEFAULT_ID = "SUBPAGES_DEFAULT_ID"
    }
}
