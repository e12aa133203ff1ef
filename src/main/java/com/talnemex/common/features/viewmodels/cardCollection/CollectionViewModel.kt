package com.talnemex.common.features.viewmodels.cardCollection

import androidx.lifecycle.ViewModel
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.cardCollection.CardCollection
import com.talnemex.common.content.cards.DisplayedListState
import com.talnemex.common.content.filters.items.CollectionFiltersItem
import com.talnemex.common.content.stream.cases.ObserveFocusedOrRandomPreviewStream
import com.talnemex.common.player.usecases.ObserveCollectionDetailsState
import com.talnemex.common.ui.pagestate.PageStateHandler
import com.talnemex.common.ui.pagestate.toPageState
import com.talnemex.common.utils.Resource
import filters.FiltersController
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.j_2
import kotlinx.coroutines.flow.transformLatest
import paging.ScrollNearEndHandler
import toothpick.Scope

class CollectionViewModel(
    cardsContext: CardsContext.CollectionId,
    collection: CardCollection?,
    scope: Scope,
    useStateMapper: Boolean = true
) : ViewModel(), FiltersController, ScrollNearEndHandler {

    /**
     * Holds the last filter previewed, including ones not yet applied.
     */
    override var intermediateFilters: CollectionFiltersItem? = null
    override val filters: j_2<CollectionFiltersItem?>

    val displayedListState = DisplayedListState()

    private val detailsState = ObserveCollectionDetailsState(
        scope = scope,
        cardsContext = cardsContext,
        visibleIndexRange = displayedListState.visibleIndexRangeFlow,
        previewFlow = ObserveFocusedOrRandomPreviewStream(displayedListState),
        collection = collection
    )

    val stateHandler = PageStateHandler(
        stateFlow = detailsState.observeDetailsState,
        predicate = {
            if (useStateMapper) {
                it.listState.toPageState(it)
            } else {
                null
            }
        }
    )

    /**
     * filters is assigned here because detailsState must be built first; the property has no
     * initializer.
     */
    init {
        filters = detailsState.filtersFlow
    }

    override fun previewFilterResultCount(filter: Flow<CollectionFiltersItem>): Flow<Resource<Int>> =
        filter.transformLatest {
            intermediateFilters = it
            // With no group selected no count is computed; a success with null is emitted instead.
            if (!it.hasGroupSelection()) {
                emit(Resource.success(null))
            } else {
                // Loading is emitted before the suspend count so the UI can show progress.
                emit(Resource.loading())
                val count = detailsState.countCardsForFilter(it)
                emit(
                    Resource.success(
                        count
                    )
                )
            }
        }

    override fun handleScrollNearToEnd() {
        detailsState.handleScrollNearToEnd()
    }
}
