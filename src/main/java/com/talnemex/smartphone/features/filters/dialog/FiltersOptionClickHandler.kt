/*
 * Option-click callback bound to one group. It passes the clicked option and this group to
 * onGroupOptionClick on the fragment's current filters item. It then stores the returned item back
 * on the fragment, so later reads work from the updated item.
 */
package com.talnemex.smartphone.features.filters.dialog

import com.talnemex.common.content.filters.dto.FilterOption
import com.talnemex.common.content.filters.items.CollectionFilter

internal class FiltersOptionClickHandler(
    private val fragment: FiltersDialogFragment,
    private val group: CollectionFilter.OptionsGroup,
) : (FilterOption) -> Unit {

    override fun invoke(it: FilterOption) {
        val value = fragment.fragmentFiltersItem().onGroupOptionClick(group, it)
        fragment.fragmentSetFiltersItem(
            item = value
        )
    }
}
