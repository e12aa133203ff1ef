/*
 * Builds flows of paginated card list states for one collection, keyed by the current filters. A
 * single ObserveItemsListStateLoading is kept while the filters stay equal and is rebuilt when
 * they change. Its states are filtered, seeded from the repository cache before the first load,
 * and then refreshed by CardsUpdater around the latest visible index range. Scroll-near-end events
 * go to whichever loader is current.
 */
package com.talnemex.common.content.cards.cases

import com.talnemex.common.api.PaginationParams
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.cardCollection.CardCollection
import com.talnemex.common.content.cards.CardCollectionWithItemsListState
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.content.cards.CardsParams
import com.talnemex.common.content.cards.CardsRepository
import com.talnemex.common.content.cards.CardsUpdater
import com.talnemex.common.content.filters.items.CollectionFiltersItem
import com.talnemex.common.content.stream.ObservePreviewItemInterface
import com.talnemex.common.utils.debounceWithForceFirst
import com.talnemex.incremental.list.interactors.ObserveItemsListStateLoading
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import app.paging.ItemsListState
import listeners.ScrollNearEndHandler
import toothpick.Scope
import toothpick.ktp.extension.getInstance
import kotlin.ranges.IntRange as IndexRange

class ObserveCardsForCollection(
    scope: Scope,
    private val firstParams: PaginationParams,
    private val cardsContext: CardsContext.CollectionId,
    private val visibleIndexRangeFlow: Flow<IndexRange>,
    opii: ObservePreviewItemInterface? = null
) : ScrollNearEndHandler {
    private val cardsRepository = scope.getInstance<CardsRepository>()
    /**
     * The updater gets opii as its observePreviewItem at construction, even when opii is null.
     */
    private val cardsUpdater = scope.getInstance<CardsUpdater>().apply {
        observePreviewItem = opii
    }
    private var lastFilters: CollectionFiltersItem? = null
    private var observeItemsListStateLoading: ObserveItemsListStateLoading<CardsParams, CardInfo>? =
        null

    fun observeCardsForFilters(
        filters: CollectionFiltersItem? = null
    ): Flow<ItemsListState<CardInfo>> {
        // Equal filters reuse the stored loader, so its loaded pages are kept. Different filters,
        // including a change to or from null, drop it so that paging restarts from firstParams.
        if (lastFilters != filters) {
            lastFilters = filters
            observeItemsListStateLoading = null
        }
        // With null filters the request params carry an empty map.
        val itemsLoading =
            observeItemsListStateLoading ?: ObserveItemsListStateLoading<CardsParams, CardInfo>(
                { params -> cardsRepository.getCardsChunk(params) },
                CardsParams.ParamsForCollection(
                    cardsContext.value,
                    filters?.buildApiParams() ?: emptyMap(),
                    firstParams
                )
            ).also {
                observeItemsListStateLoading = it
            }

        // A state that is loading and has no items is dropped, so an empty list that does get
        // through is a finished, really empty result. Each state that passes is then replaced by
        // the updater's flow for the latest debounced visible range, and flatMapLatest cancels
        // that flow when the next state arrives.
        return itemsLoading()
            .filter {
                // It except case when listState is empty but it means that we have an actual empty list
                !(it.isLoading && it.items.isEmpty())
            }
            .onStart {
                // Until the loader has items, the cached state for the same initial params is
                // emitted first, so cards can show before the network answers.
                if (!itemsLoading.hasLoadedItems) {
                    val listState = cardsRepository.getCachedListStateOrEmpty(
                        itemsLoading.initialParams
                    )
                    emit(listState)
                }
            }
            .flatMapLatest { listState ->
                visibleIndexRangeFlow.debounceWithForceFirst().flatMapLatest { range ->
                    cardsUpdater.updateListStateNearVisibleRange(
                        listState,
                        range,
                        cardsContext
                    )
                }
            }
    }

    fun observeCardsForFilters(
        collection: CardCollection,
        filtersFlow: Flow<CollectionFiltersItem?>
    ) : Flow<CardCollectionWithItemsListState> {
        // Each new filters value cancels the flow for the previous one. Every CardInfo is turned
        // into a CardItem with this collection's layout settings and id.
        return filtersFlow.flatMapLatest { filters ->
            observeCardsForFilters(filters).map { listState ->
                CardCollectionWithItemsListState(
                    collection,
                    filters,
                    listState.map {
                        CardItem.fromInfo(it, collection.layoutSettings, collection.id)
                    }
                )
            }
        }
    }

    override fun handleScrollNearToEnd() {
        // Does nothing until observeCardsForFilters has created a loader.
        observeItemsListStateLoading?.handleScrollNearToEnd()
    }
}
