/*
 * Pairs an item with a nullable selection flag and reuses the item's id. A wrapped item therefore
 * keeps its identity when its selection changes, while equals and hashCode still tell the two
 * states apart.
 */
package com.talnemex.difflist

class ItemWithSelection<T : Identifiable>(
    val item: T,
    val selected: Boolean?
) : Identifiable {

    override val id: String
        get() = item.id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ItemWithSelection<*>) return false

        if (item != other.item) return false
        if (selected != other.selected) return false

        return true
    }

    override fun hashCode(): Int {
        var result = item.hashCode()
        result = 31 * result + (selected?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ItemWithSelection(item=$item, selected=$selected)"
    }
}
