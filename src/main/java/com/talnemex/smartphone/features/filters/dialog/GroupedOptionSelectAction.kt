/*
 * Binds a selection callback to one filter option, so calling it with no arguments reports that
 * option.
 */
package com.talnemex.smartphone.features.filters.dialog

import com.talnemex.common.content.filters.dto.FilterOption

internal class GroupedOptionSelectAction(
    private val onOptionSelected: (FilterOption) -> Unit,
    private val filterOption: FilterOption
) : Function0<Unit> {

    override fun invoke() {
        onOptionSelected(filterOption)
    }

}
