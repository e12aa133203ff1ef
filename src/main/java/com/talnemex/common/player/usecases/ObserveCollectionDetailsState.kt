/*
 * Builds the collection details state by combining a repository flow of the collection with a
 * paged card observer. Each collection emission first seeds filtersFlow with the collection's
 * filters if no filter is set yet, then switches to a new card observation for that collection.
 * Scrolling near the end forwards to the same card observer for paging, and filter counts go to a
 * separate counter.
 */
package com.talnemex.common.player.usecases

import com.talnemex.common.api.PaginationParams
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.cardCollection.CardCollection
import com.talnemex.common.content.cardCollection.CardCollectionsRepository
import com.talnemex.common.content.cards.CardCollectionWithItemsListState
import com.talnemex.common.content.cards.cases.CardsCountForFilter
import com.talnemex.common.content.cards.cases.ObserveCardsForCollection
import com.talnemex.common.content.filters.items.CollectionFiltersItem
import com.talnemex.common.content.stream.ObservePreviewItemInterface
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onEach
import listeners.ScrollNearEndHandler
import toothpick.Scope

class ObserveCollectionDetailsState(
    scope: Scope,
    cardsContext: CardsContext.CollectionId,
    visibleIndexRangeFlow: Flow<IntRange>,
    observePreviewItem: ObservePreviewItemInterface,
    private val collection: CardCollection? = null
) : ScrollNearEndHandler {

    val collectionId = cardsContext

    /**
     * Null means not yet seeded; once it is non-null, later collection emissions never overwrite
     * it, so a filter set by a caller survives refreshes of the collection.
     */
    val filtersFlow = MutableStateFlow<CollectionFiltersItem?>(null)

    private val cardsForCollection =
        ObserveCardsForCollection(
            scope = scope,
            firstParams = PaginationParams(),
            cardsContext = cardsContext,
            visibleIndexRangeFlow = visibleIndexRangeFlow,
            opii = observePreviewItem
        )

    private val cardsCountForFilter = CardsCountForFilter(
        scope = scope,
        collectionId = cardsContext.value
    )
    private val cardCollectionsRepository = scope.getInstance(CardCollectionsRepository::class.java, null)

    operator fun invoke(): Flow<CardCollectionWithItemsListState> =
        cardCollectionsRepository.getFlow(collectionId.value, collection)
            .onEach {
                // Seed the filters from the collection only until a filter has been set
                if (filtersFlow.value == null) {
                    filtersFlow.value = it.filters
                }
            }
            .flatMapLatest {
                // flatMapLatest cancels the previous card observation whenever the repository
                // emits again; the filters flow itself is passed, not its current value.
                cardsForCollection.observeCardsForFilters(it, filtersFlow)
            }

    suspend fun countCardsForFilter(filter: CollectionFiltersItem): Int =
        cardsCountForFilter(filter)

    override fun handleScrollNearToEnd() = cardsForCollection.handleScrollNearToEnd()
}
