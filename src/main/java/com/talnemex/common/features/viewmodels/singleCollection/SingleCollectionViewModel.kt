/*
 * Drives a single-collection screen. ObserveSingleCollectionState is built from the page id,
 * first-page pagination params and the visible index range, and supplies the flow that
 * PageStateHandler maps to page state. Filter changes, banner selection and scroll-near-end events
 * are all forwarded to that same object. previewFilterResultCount counts cards for draft filters
 * before they are applied.
 */
package com.talnemex.common.features.viewmodels.singleCollection

import androidx.lifecycle.ViewModel
import com.talnemex.common.api.PaginationParams
import com.talnemex.common.content.cards.DisplayedListState
import com.talnemex.common.content.filters.items.CollectionFiltersItem
import com.talnemex.common.content.stream.cases.ObserveFocusedOrRandomPreviewStream
import com.talnemex.common.ui.pagestate.PageStateHandler
import com.talnemex.common.ui.pagestate.pageStateFor
import com.talnemex.common.utils.LoadableValue
import com.talnemex.smartphone.screens.singleCollection.ObserveSingleCollectionState
import filters.FiltersHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.transformLatest
import listeners.ScrollNearEndHandler
import toothpick.Scope
import toothpick.ktp.KTP

class SingleCollectionViewModel(
    pageId: String,
    scope: Scope = KTP.openRootScope().openSubScope(SingleCollectionViewModel::class)
) : ViewModel(), FiltersHandler, ScrollNearEndHandler {
    /**
     * This must be declared before observeSingleCollectionState, because that initializer reads
     * visibleIndexRangeFlow and passes this object to the preview stream.
     */
    val displayedListState = DisplayedListState()
    private val observeSingleCollectionState = ObserveSingleCollectionState(
        scope = scope,
        pageId = pageId,
        firstParams = PaginationParams(),
        visibleIndexRangeFlow = displayedListState.visibleIndexRangeFlow,
        observePreviewItem = ObserveFocusedOrRandomPreviewStream(displayedListState)
    )

    val stateHandler = PageStateHandler(
        loadStateFlow = observeSingleCollectionState(),
        stateMapper = { it.items.pageStateFor(it) })

    /**
     * This is the same MutableStateFlow the observer holds, so filter edits written here reach it
     * directly.
     */
    override val filters: MutableStateFlow<CollectionFiltersItem?> = observeSingleCollectionState.getFiltersState()
    fun selectBanner(bannerId: String) {
        observeSingleCollectionState.getFilterIdState().value = bannerId
    }

    override fun handleScrollNearToEnd() {
        observeSingleCollectionState.handleScrollNearToEnd()
    }

    /**
     * Holds the most recent draft filter passed to previewFilterResultCount.
     */
    override var intermediateFilters: CollectionFiltersItem? = null

    override fun previewFilterResultCount(filter: Flow<CollectionFiltersItem>): Flow<LoadableValue<Int?>> {
        // transformLatest cancels a running count when a newer filter arrives. A filter without a
        // group selection yields loaded(null) without counting; otherwise loading is emitted, then
        // the count.
        return filter.transformLatest {
            val filters1 = it
            intermediateFilters = filters1
            if (!it.hasGroupSelection()) {
                emit(LoadableValue.loaded(null))
                return@transformLatest
            }

            emit(LoadableValue.loading())
            val count = observeSingleCollectionState.countCardsForFilter(filters1)
            emit(LoadableValue.loaded(count))
        }
    }
}
