/*
 * Holds a list's groups of selection-tagged items, plus flags for whether selection mode is active
 * and whether selection is permitted.
 */
package com.talnemex.common.features.selection

import com.talnemex.difflist.Identifiable
import com.talnemex.difflist.ItemWithSelection
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

data class SelectionState<T : Identifiable>(
    val groups: ImmutableList<ItemsGroup<ItemWithSelection<T>>>,
    val isSelectionMode: Boolean,
    val isSelectionAllowed: Boolean
) {
    /**
     * Accepts any List and converts it with toImmutableList, so the stored groups are always
     * immutable.
     */
    constructor(
        groups: List<ItemsGroup<ItemWithSelection<T>>>,
        isSelectionMode: Boolean,
        isSelectionAllowed: Boolean
    ) : this(
        groups = groups.toImmutableList(),
        isSelectionMode = isSelectionMode,
        isSelectionAllowed = isSelectionAllowed
    )
}
