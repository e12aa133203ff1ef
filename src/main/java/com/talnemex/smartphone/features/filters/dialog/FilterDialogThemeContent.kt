/*
 * Composes the filters row only while parent.displayState is true, inside MdcTheme so that Compose
 * Material colors and typography follow the view-based theme.
 */
package com.talnemex.smartphone.features.filters.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import com.google.android.material.composethemeadapter.MdcTheme

internal class FilterDialogThemeContent(private val parent: FiltersDialogFragment.FilterDialogParent) {
    @Composable
    operator fun invoke() {
        val displayFilters by parent.displayState
        if (displayFilters) {
            MdcTheme {
                FilterDialogSetupContent(parent)()
            }
        }
    }
}
