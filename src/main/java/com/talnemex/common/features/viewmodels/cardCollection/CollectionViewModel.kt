/*
 * Backs a collection screen through ObserveCollectionDetailsState, which receives the visible
 * index range and a focused-or-random preview built from a shared DisplayedListState. The view
 * model exposes that object's filters flow, wraps its load state in a PageStateHandler, previews
 * how many cards a filter would match, and forwards near-end scroll signals.
 */
package com.talnemex.common.features.viewmodels.cardCollection

import androidx.lifecycle.ViewModel
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.cardCollection.CardCollection
import com.talnemex.common.content.cards.DisplayedListState
import com.talnemex.common.content.filters.items.CollectionFiltersItem
import com.talnemex.common.content.stream.cases.ObserveFocusedOrRandomPreviewStream
import com.talnemex.common.player.usecases.ObserveCollectionDetailsState
import com.talnemex.common.ui.pagestate.PageStateHandler
import com.talnemex.common.ui.pagestate.pageStateFor
import com.talnemex.common.utils.LoadableValue
import filters.FiltersHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.transformLatest
import listeners.ScrollNearEndHandler
import toothpick.Scope

class CollectionViewModel(
    cardsContext: CardsContext.CollectionId,
    collection: CardCollection?,
    scope: Scope,
    useStateMapper: Boolean = true
) : ViewModel(), FiltersHandler, ScrollNearEndHandler {

    /**
     * Last filter seen by previewFilterResultCount, set before its count is known.
     */
    override var intermediateFilters: CollectionFiltersItem? = null
    override val filters: MutableStateFlow<CollectionFiltersItem?>

    val displayedListState = DisplayedListState()

    private val detailsState = ObserveCollectionDetailsState(
        scope = scope,
        cardsContext = cardsContext,
        visibleIndexRangeFlow = displayedListState.visibleIndexRangeFlow,
        observePreviewItem = ObserveFocusedOrRandomPreviewStream(displayedListState),
        collection = collection
    )

    /**
     * With useStateMapper false the mapper yields null for every state.
     */
    val stateHandler = PageStateHandler(
        loadStateFlow = detailsState(),
        stateMapper = {
            if (useStateMapper) {
                it.listState.pageStateFor(it)
            } else {
                null
            }
        }
    )

    init {
        // Assigned here because detailsState is initialized above; the exposed flow is the same
        // instance detailsState holds.
        filters = detailsState.filtersFlow
    }

    override fun previewFilterResultCount(filter: Flow<CollectionFiltersItem>): Flow<LoadableValue<Int?>> =
        filter.transformLatest {
            intermediateFilters = it
            // Without a group selection nothing is counted and loaded(null) is emitted at once.
            if (!it.hasGroupSelection()) {
                emit(LoadableValue.loaded(null))
            } else {
                // Loading is emitted first, then replaced by the count once countCardsForFilter
                // finishes.
                emit(LoadableValue.loading())
                val count = detailsState.countCardsForFilter(it)
                emit(
                    LoadableValue.loaded(
                        count
                    )
                )
            }
        }

    override fun handleScrollNearToEnd() {
        // Delegates directly, so paging stays inside detailsState.
        detailsState.handleScrollNearToEnd()
    }
}
