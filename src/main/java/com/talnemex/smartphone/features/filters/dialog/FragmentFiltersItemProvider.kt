/*
 * Wraps the fragment as a no-argument function that fetches its current filters item each time it
 * is called.
 */
package com.talnemex.smartphone.features.filters.dialog

import com.talnemex.common.content.filters.items.CollectionFiltersItem

internal class FragmentFiltersItemProvider(
    private val fragment: FiltersDialogFragment,
) : () -> CollectionFiltersItem {
    override fun invoke(): CollectionFiltersItem = FiltersDialogFragment.fragmentFiltersItem(fragment)
}
