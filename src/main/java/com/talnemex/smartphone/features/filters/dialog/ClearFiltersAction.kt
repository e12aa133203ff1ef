/*
 * Clears the dialog's filter selection by replacing fragment.filtersItem with the result of
 * clearSelection(false).
 */
package com.talnemex.smartphone.features.filters.dialog

internal class ClearFiltersAction(
    private val fragment: FiltersDialogFragment
) : () -> Unit {
    override fun invoke() {
        fragment.filtersItem = fragment.filtersItem.clearSelection(false)
    }
}
