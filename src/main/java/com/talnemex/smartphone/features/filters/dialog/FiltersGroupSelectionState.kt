/*
 * Builds the initial expanded-state map, in which every id in the fragment's group filters maps to
 * true; the state holds null when that list is null.
 */
package com.talnemex.smartphone.features.filters.dialog

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal class FiltersGroupSelectionState(
    private val fragment: FiltersDialogFragment
) : () -> MutableState<Map<String, Boolean>?> {

    override operator fun invoke(): MutableState<Map<String, Boolean>?> =
        mutableStateOf(fragment.fragmentGroupFilters?.map { it.id to true }?.toMap())
}
