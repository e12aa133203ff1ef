/*
 * Describes a row of identifiable items and lets callers step between neighbouring items by id.
 */
package com.talnemex.common.content.base

import collections.ImmutableItems
import com.talnemex.difflist.Identifiable

interface ContentRow : Identifiable {
    val items: ImmutableItems<Identifiable>
    /**
     * Defaults to items; every lookup below searches this list, so overriding it changes
     * navigation.
     */
    val itemsWithHasMore: ImmutableItems<Identifiable> get() = items

    override val id: String
    val isFocusable: Boolean get() = true

    fun getItemAndIndex(id: String): Pair<Identifiable, Int>? {
        val items = itemsWithHasMore
        val index = items.indexOfFirst { it.id == id }
        return if (index >= 0) items[index] to index else null
    }

    /**
     * Returns the same id when it is last or missing, e.g. for ids [a, b, c], next of c is c and
     * next of x is x.
     */
    fun getNextItemId(id: String): String {
        val items = itemsWithHasMore
        val index = items.indexOfFirst { it.id == id }
        return if (index >= 0 && index < items.size - 1) {
            items[index + 1].id
        } else {
            id
        }
    }

    /**
     * Mirrors getNextItemId: the first item or a missing id returns itself.
     */
    fun getPreviousItemId(id: String): String {
        val items = itemsWithHasMore
        val index = items.indexOfFirst { it.id == id }
        return if (index > 0) {
            items[index - 1].id
        } else {
            id
        }
    }
}
