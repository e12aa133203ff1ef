/*
 * Fills the filters list with one item per group from the fragment's group filters. Keys and
 * content types are derived from that same list, and each item is rendered by
 * FiltersGroupItemContent sharing one hashState. When the fragment reports changed filters, a
 * FiltersFabItem entry is appended after the groups.
 */
package com.talnemex.smartphone.features.filters.dialog

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.a1_2
import androidx.compose.ui.unit.Dp

internal class LazyColumnContent(
    private val fragment: FiltersDialogFragment,
    private val hashState: MutableState<Map<String, Boolean>?>,
    private val marginSmall: Dp,
    private val marginDefault: Dp,
    private val fabHeightPx: a1_2
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        val items = fragment.fragmentFiltersItem.groupFilters
        lazyColumn.items(
            count = items.size,
            key = GroupKeyFunction.withItems(items),
            contentType = GroupContentTypeFunction.withItems(items),
            itemContent = FiltersGroupItemContent(
                items = items,
                fragment = fragment,
                hashState = hashState,
                marginSmall = marginSmall,
                marginDefault = marginDefault
            )
        )
        // The flag is read on each invocation, so the trailing item appears or disappears whenever
        // the list content is rebuilt.
        if (fragment.fragmentFiltersChanged) {
            lazyColumn.item {
                FiltersFabItem(
                    marginDefault = marginDefault,
                    fabHeightPx = fabHeightPx
                )
            }
        }
    }
}
