/*
 * Composes the filters row from the filter host's current filters and wires its three callbacks to
 * the action classes in this package.
 */
package com.talnemex.smartphone.features.filters.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.talnemex.smartphone.composable.filters.FiltersRow

internal class FilterDialogSetupContent(
    private val parent: FiltersDialogFragment.FilterDialogParent
) {
    @Composable
    operator fun invoke() {
        val filterHost = parent.filterHost
        // Nothing is composed when the host is null, or when its filters value is null.
        if (filterHost != null) {
            val filtersItem by filterHost.filters.collectAsState()
            filtersItem?.let { item ->
                FiltersRow(
                    state = item,
                    onGroupFiltersClicked = CommitFiltersFragmentAction(parent, item),
                    onFilterClicked = remember(filterHost) { SelectQuickFilterAction(filterHost) },
                    onClearSelection = remember(filterHost) { ResetSelectionAction(filterHost) }
                )
            }
        }
    }
}
