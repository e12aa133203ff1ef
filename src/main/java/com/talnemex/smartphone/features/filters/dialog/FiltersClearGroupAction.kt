/*
 * Callback that clears one group's selection. It reads the fragment's current filters item, takes
 * the item returned by clearSelectionOnGroup for this group, and stores that item back on the
 * fragment.
 */
package com.talnemex.smartphone.features.filters.dialog

import com.talnemex.common.content.filters.items.CollectionFilter

internal class FiltersClearGroupAction(
    private val fragment: FiltersDialogFragment,
    private val group: CollectionFilter.OptionsGroup,
) : () -> Unit {

    override fun invoke() {
        val value = fragment.fragmentFiltersItem().clearSelectionOnGroup(group)
        fragment.fragmentSetFiltersItem(
            item = value
        )
    }
}
