/*
 * Produces a paged stream of search result cards for a query and optional filters, and keeps one
 * loader for as long as that pair stays the same, so repeated calls reuse pages already loaded.
 * Each list state the loader emits is paired with the latest debounced visible index range, and
 * the cards updater refreshes the cards near that range. Scroll-near-end events go to the current
 * loader, so invoke must run before scrolling has any effect.
 */
package com.talnemex.common.content.search.cases

import collections.wrap
import app.paging.ItemsListState
import com.talnemex.common.api.PaginationParams
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardsParams
import com.talnemex.common.content.cards.CardsUpdater
import com.talnemex.common.content.filters.items.CollectionFiltersItem
import com.talnemex.common.content.search.SearchRepository
import com.talnemex.common.content.stream.ObservePreviewItemInterface
import com.talnemex.common.utils.debounceWithForceFirst
import com.talnemex.incremental.list.interactors.ObserveItemsListStateLoading
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import listeners.ScrollNearEndHandler
import toothpick.Scope
import toothpick.ktp.extension.getInstance
import kotlin.ranges.IntRange as IndexRange

class ObserveCardsForSearch(
    scope: Scope,
    private val cardsContext: CardsContext,
    private val resourceTypes: List<String>,
    private val firstParams: PaginationParams,
    private val visibleIndexRangeFlow: Flow<IndexRange>,
    observePreviewItem: ObservePreviewItemInterface
) : ScrollNearEndHandler {

    private val searchRepository: SearchRepository = scope.getInstance()

    /**
     * The preview observer is set on the updater once, at construction, so every later invoke uses
     * it.
     */
    private val cardsUpdater = scope.getInstance<CardsUpdater>().apply {
        this.observePreviewItem = observePreviewItem
    }

    private var lastFilters: CollectionFiltersItem? = null
    private var lastQuery: String? = null
    /**
     * Stays null until the first invoke and after each reset, and scroll events do nothing while
     * it is null.
     */
    private var observeItemsListStateLoading: ObserveItemsListStateLoading<CardsParams, CardInfo>? = null

    operator fun invoke(
        lastFilters: CollectionFiltersItem? = null,
        query: String,
    ): Flow<ItemsListState<CardInfo>> {
        // A new filter or query drops the cached loader so paging starts over
        if (this.lastFilters != lastFilters || lastQuery != query) {
            this.lastFilters = lastFilters
            lastQuery = query
            observeItemsListStateLoading = null
        }
        // The also step stores a newly built loader so later calls with the same inputs reuse it;
        // only the first chunk uses firstParams, and each chunk's params are cast to
        // ParamsForSearch.
        return (observeItemsListStateLoading ?: ObserveItemsListStateLoading<CardsParams, CardInfo>(
            loadItemsInteractor = { searchRepository.getCardsForSearch(it as CardsParams.ParamsForSearch) },
            firstNextChunkParams = CardsParams.ParamsForSearch(
                query = query,
                resourceTypes = resourceTypes,
                filtersParams = lastFilters?.buildApiParams() ?: emptyMap(),
                pagination = firstParams,
            )
        ).also { observeItemsListStateLoading = it })
            .invoke()
            .flatMapLatest { listState ->
                visibleIndexRangeFlow
                    .debounceWithForceFirst()
                    .flatMapLatest { indexRange ->
                        cardsUpdater.updateListStateNearVisibleRange(
                            itemsListState = listState,
                            visibleIndexRange = indexRange,
                            cardsContext = cardsContext,
                        )
                    }
            }
            .map { listState ->
                listState.copy(
                    items = listState.items
                        .distinctBy { it.id }
                        .wrap()
                )
            }
    }

    /**
     * Counts with the stored query, which is empty before any invoke, and the given filters; it
     * neither stores them nor resets the loader.
     */
    suspend fun previewCount(lastFilters: CollectionFiltersItem?): Int {
        return searchRepository.getCardsCountForSearch(
            CardsParams.ParamsForSearch(
                query = lastQuery.orEmpty(),
                resourceTypes = resourceTypes,
                filtersParams = lastFilters?.buildApiParams() ?: emptyMap()
            )
        )
    }

    /**
     * Forwards to the loader for the current query and filters, so a reset loader starts its
     * paging from the first chunk.
     */
    override fun handleScrollNearToEnd() {
        observeItemsListStateLoading?.handleScrollNearToEnd()
    }
}
