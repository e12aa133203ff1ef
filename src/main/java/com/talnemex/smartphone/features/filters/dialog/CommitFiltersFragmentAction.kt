/*
 * Opens the filters dialog for one item by committing a new FiltersDialogFragment, built from that
 * item, into the parent's fragment under the tag filters_tag.
 */
package com.talnemex.smartphone.features.filters.dialog

import com.talnemex.common.content.filters.items.CollectionFiltersItem
import com.talnemex.smartphone.util.view.commitFragmentIfAbsent

internal class CommitFiltersFragmentAction(
    private val parent: FiltersDialogFragment.FilterDialogParent,
    private val filtersItem: CollectionFiltersItem
) : () -> Unit {
    override fun invoke() {
        parent.fragment.commitFragmentIfAbsent(
            FiltersDialogFragment.newInstance(filtersItem),
            "filters_tag"
        )
    }
}
