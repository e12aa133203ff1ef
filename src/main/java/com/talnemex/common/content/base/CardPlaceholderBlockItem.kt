/*
 * A row that carries only an id and a count, which defaults to 3, and always exposes the shared
 * empty item list.
 */
package com.talnemex.common.content.base

import collections.ImmutableItems
import com.talnemex.difflist.Identifiable

class CardPlaceholderBlockItem(override val id: String, val count: Int = 3) : ContentRow {
    override val items: ImmutableItems<Identifiable> = emptyListOfWithId
}
