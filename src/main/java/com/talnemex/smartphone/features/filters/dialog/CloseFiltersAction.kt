/*
 * Click handler that hands the close request to the fragment's onTryClose.
 */
package com.talnemex.smartphone.features.filters.dialog

internal class CloseFiltersAction(
    private val fragment: FiltersDialogFragment
) : () -> Unit {
    override fun invoke() {
        fragment.onTryClose()
    }
}
