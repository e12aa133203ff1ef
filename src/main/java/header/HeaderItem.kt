package header

import com.talnemex.common.features.selection.ItemsGroup
import com.talnemex.difflist.Identifiable
import com.talnemex.difflist.ItemWithSelection

/**
 * List header of a selectable group: it stands before the group's items, and in selection mode it
 * selects or deselects the whole group. Identity follows the group.
 */
data class HeaderItem<T : Identifiable>(
    val group: ItemsGroup<ItemWithSelection<T>>,
    val isSelectionMode: Boolean
) : Identifiable {
    override val id: String
        get() = group.id
}

/**
 * True when the group has items and every one of them is selected.
 */
fun HeaderItem<*>.isSelected(): Boolean =
    group.items.isNotEmpty() && group.items.all { it.selected == true }
