/*
 * Shows or hides a filter-group container depending on whether the filters item has group filters,
 * and returns that decision so callers can adjust the layout around it. The bottom margin is
 * rewritten only when the container is shown, and padTop picks between the padded and the plain
 * dimension.
 */
package com.talnemex.smartphone.util.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.talnemex.common.content.filters.items.CollectionFiltersItem
import res.Dimens

fun ViewGroup.updateGroupFilterView(
    context: Context,
    padTop: Boolean,
    filtersItem: CollectionFiltersItem?,
): Boolean {
    // A null filters item counts as having no group filters, so the view is hidden.
    val shouldShown = filtersItem?.hasGroupFilters() == true
    if (shouldShown) {
        (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
            params.setMargins(
                /*left = */ params.leftMargin,
                /*top = */ params.topMargin,
                /*right = */ params.rightMargin,
                /*bottom = */ if (padTop) {
                    context.resources.getDimensionPixelSize(Dimens.groupFiltersPaddedMargin)
                } else {
                    context.resources.getDimensionPixelSize(Dimens.groupFiltersMargin)
                },
            )
            layoutParams = params
        }
    }
    visibility = if (shouldShown) View.VISIBLE else View.GONE
    return shouldShown
}
