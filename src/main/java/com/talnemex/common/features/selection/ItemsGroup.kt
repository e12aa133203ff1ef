/*
 * A named, typed group of items that serves as one identifiable entry in selection state. The id
 * satisfies Identifiable, type tells which kind of group it is and defaults to
 * DefaultSelectionType, and items are kept as an immutable list. Equality and hashing cover id,
 * type and items together, so two groups with the same content compare equal, which lets diffing
 * treat a rebuilt group as unchanged.
 */
package com.talnemex.common.features.selection

import com.talnemex.difflist.Identifiable
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

class ItemsGroup<T>(
    override val id: String,
    val type: SelectionType = DefaultSelectionType,
    val items: ImmutableList<T>
) : Identifiable {

    /**
     * Lets callers pass a plain List, which is converted to an ImmutableList; type has no default
     * here.
     */
    constructor(id: String, type: SelectionType, items: List<T>) :
            this(id, type, items.toImmutableList())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemsGroup<*>) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // Combines the three field hashes with the usual multiplier 31, in the same fields that
        // equals compares.
        result = 31 * result + type.hashCode()
        result = 31 * result + items.hashCode()
        return result
    }

    override fun toString(): String {
        return "ItemsGroup(id=$id, type=$type, items=$items)"
    }
}
