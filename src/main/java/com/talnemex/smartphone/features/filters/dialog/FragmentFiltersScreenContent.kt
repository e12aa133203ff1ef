/*
 * Composable that renders the filters screen through the fragment's helper.
 */
package com.talnemex.smartphone.features.filters.dialog

import androidx.compose.runtime.Composable

@Composable
internal fun FiltersScreenContent(
    fragment: FiltersDialogFragment,
) {
    FiltersDialogFragment.invokeFiltersScreen(fragment)
}
