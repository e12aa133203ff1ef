package com.talnemex.smartphone.screens.epg

import com.talnemex.common.content.filters.items.CollectionFilter

/**
 * Returns the selected option values of the options-group filter with this id, or an empty set if
 * it is missing or another kind.
 */
fun List<CollectionFilter>.getSelectedValues(id: String) =
    find { it.id == id }
        ?.let { it as? CollectionFilter.OptionsGroup }
        ?.selectedOptions
        ?.map { it.value }
        ?.toSet().orEmpty()
