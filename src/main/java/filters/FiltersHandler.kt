package filters

import com.talnemex.common.content.filters.items.CollectionFilter
import com.talnemex.common.content.filters.items.CollectionFiltersItem
import com.talnemex.common.utils.LoadableValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A screen whose list the filters dialog filters: the applied filters, the filters being edited in
 * the dialog and the count of results the edited filters would give.
 */
interface FiltersHandler {
    val filters: MutableStateFlow<CollectionFiltersItem?>

    var intermediateFilters: CollectionFiltersItem?

    fun previewFilterResultCount(filter: Flow<CollectionFiltersItem>): Flow<LoadableValue<Int?>>

    /** A quick filter chip of the filters row, tapped: toggles it in the applied filters. */
    fun onQuickFilterClick(filter: CollectionFilter.Quick) {
        filters.value = filters.value?.onQuickFilterClick(filter.id)
        intermediateFilters = filters.value
    }

    /** The filters row's clear button: drops every selection of the applied filters. */
    fun resetSelection() {
        filters.value = filters.value?.clearSelection()
        intermediateFilters = filters.value
    }
}
