package com.talnemex.common.features.viewmodels.singleCollection

import androidx.lifecycle.ViewModel
import com.talnemex.common.api.PaginationParams
import com.talnemex.common.content.cards.DisplayedListState
import com.talnemex.common.content.filters.items.CollectionFiltersItem
import com.talnemex.common.content.stream.cases.ObserveFocusedOrRandomPreviewStream
import com.talnemex.common.ui.pagestate.PageStateHandler
import com.talnemex.common.ui.pagestate.pageStateOf
import com.talnemex.common.utils.LoadableValue
import com.talnemex.smartphone.screens.singleCollection.ObserveSingleCollectionState
import filters.CollectionFiltersHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.transformLatest
import scrolling.ScrollNearEndHandler
import toothpick.Scope
import toothpick.ktp.KTP

class SingleCollectionViewModel(
    pageId: String,
    scope: Scope = KTP.openRootScope().openSubScope(SingleCollectionViewModel::class)
) : ViewModel(), CollectionFiltersHandler, ScrollNearEndHandler {
    val displayedListState = DisplayedListState()
    /**
     * Receives the visible index range and preview stream from displayedListState, which must
     * therefore be created first.
     */
    private val observeSingleCollectionState = ObserveSingleCollectionState(
        scope = scope,
        pageId = pageId,
        paginationParams = PaginationParams(),
        observeVisibleIndexRange = displayedListState.visibleIndexRangeFlow,
        observeFocusedOrRandomPreviewStream = ObserveFocusedOrRandomPreviewStream(displayedListState)
    )

    val stateHandler = PageStateHandler(
        stateFlow = observeSingleCollectionState.observeState(),
        mapItems = { pageStateOf(it.items, it) })

    override val filters: StateFlow<CollectionFiltersItem?> = observeSingleCollectionState.filtersState
    fun selectBanner(bannerId: String) {
        observeSingleCollectionState.selectedBannerId.value = bannerId
    }

    override fun handleScrollNearToEnd() {
        observeSingleCollectionState.handleScrollNearToEnd()
    }

    override var intermediateFilters: CollectionFiltersItem? = null

    override fun previewFilterResultCount(filter: Flow<CollectionFiltersItem>): Flow<LoadableValue<Int?>> {
        // transformLatest cancels a count still in progress when a newer filter arrives, so only
        // the latest filter's count is emitted.
        return filter.transformLatest {
            val filters1 = it
            // Recorded before the selection check, so even a filter that yields no count is kept
            // as the intermediate one.
            intermediateFilters = filters1
            // Without any group selection, no count is fetched and the result is null rather than
            // loading.
            if (!it.hasGroupSelection()) {
                emit(LoadableValue.result(null))
                return@transformLatest
            }

            emit(LoadableValue.loading())
            val count = observeSingleCollectionState.countCardsForFilter(filters1)
            emit(LoadableValue.result(count))
        }
    }
}
