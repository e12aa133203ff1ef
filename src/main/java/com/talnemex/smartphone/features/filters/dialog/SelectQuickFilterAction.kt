package com.talnemex.smartphone.features.filters.dialog

import com.talnemex.common.content.filters.items.CollectionFilter
import viewmodel.FiltersViewModel

/**
 * Quick filter click handler that passes the tapped CollectionFilter.Quick straight to the view
 * model's onQuickFilterClick.
 */
internal class SelectQuickFilterAction(
    private val viewModel: FiltersViewModel
) : (CollectionFilter.Quick) -> Unit {
    override fun invoke(filter: CollectionFilter.Quick) {
        viewModel.onQuickFilterClick(filter)
    }
}
