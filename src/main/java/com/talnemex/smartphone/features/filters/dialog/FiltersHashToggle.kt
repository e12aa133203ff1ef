package com.talnemex.smartphone.features.filters.dialog

import androidx.compose.runtime.MutableState
import com.talnemex.common.content.filters.items.CollectionFilter

internal class FiltersHashToggle(
    private val hash: MutableState<Map<String, Boolean>?>,
    private val group: CollectionFilter.OptionsGroup,
) : () -> Unit {

    /**
     * A null map stays null. A group id absent from the map adds no entry.
     */
    override fun invoke() {
        // Flips the flag stored under this group's id; other entries keep theirs.
        hash.value = hash.value?.mapValues { (key, value) ->
            if (key == group.id) !value else value
        }
    }
}
