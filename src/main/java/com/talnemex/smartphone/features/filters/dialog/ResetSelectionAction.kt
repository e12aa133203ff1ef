package com.talnemex.smartphone.features.filters.dialog

import viewmodel.FiltersViewModel

/**
 * Click handler that asks the filters view model to reset its selection.
 */
internal class ResetSelectionAction(
    private val viewModel: FiltersViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.resetSelection()
    }
}
