/*
 * Emits one chip for each option in the group and marks it selected when the group's selected
 * options contain it. A tapped chip passes its own option to the callback.
 */
package com.talnemex.smartphone.features.filters.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.talnemex.common.content.filters.dto.FilterOption
import com.talnemex.common.content.filters.items.CollectionFilter
import com.talnemex.smartphone.composable.primitives.Chip

@Composable
internal fun ChipsContent(
    group: CollectionFilter.OptionsGroup,
    onOptionSelected: (FilterOption) -> Unit
) {
    group.options.forEach { filterOption ->
        val isSelected = group.selectedOptions.contains(filterOption)
        Chip(
            selected = isSelected,
            onClicked = remember(onOptionSelected, filterOption) {
                ChipSelectAction(onOptionSelected, filterOption)
            }
        ) {
            ChipLabel(filterOption)
        }
    }
}
