/*
 * Turns the page stream for one page id into a stream of SingleCollectionState objects for the
 * screen. Calling invoke keeps only single-collection pages. On the first such page it creates the
 * card-count and card-loading helpers and seeds the filters. It then switches to a combined flow
 * of banners, filters and cards. The filter and filter-id state flows are handed to callers, and
 * writes to them flow back into the card and banner streams. countCardsForFilter and
 * handleScrollNearToEnd do nothing useful until invoke has been collected and a page has arrived.
 */
package com.talnemex.smartphone.screens.singleCollection

import collections.CollectionWrappers
import com.talnemex.common.api.PaginationParams
import com.talnemex.common.content.banners.GetBigBanners
import com.talnemex.common.content.banners.GetMiddleBanners
import com.talnemex.common.content.base.EmptyItem
import com.talnemex.common.content.base.LoadingItem
import com.talnemex.common.content.blocks.GetBlocksWithItemsForPage
import com.talnemex.common.content.cardCollection.CardCollection
import com.talnemex.common.content.cards.cases.CardsCountForFilter
import com.talnemex.common.content.cards.cases.ObserveCardsForCollection
import com.talnemex.common.content.filters.items.CollectionFiltersItem
import com.talnemex.common.content.pages.dtos.PageItem
import com.talnemex.common.content.stream.ObservePreviewItemInterface
import com.talnemex.common.features.blocks.PageFlowProvider
import com.talnemex.common.features.viewmodels.singleCollection.SingleCollectionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapNotNull
import kotlin.ranges.IntRange as IndexRange
import listeners.ScrollNearEndHandler
import toothpick.Scope
import toothpick.ktp.extension.getInstance

class ObserveSingleCollectionState(
    private val scope: Scope,
    private val pageId: String,
    private val firstParams: PaginationParams,
    private val visibleIndexRangeFlow: Flow<IndexRange>,
    private val observePreviewItem: ObservePreviewItemInterface,
) : ScrollNearEndHandler {

    /**
     * Created on the first page emission and reused for every later one; observeCollectionState
     * dereferences it with !!, so ensureCardsCollection must run before it.
     */
    private var cardsForCollection: ObserveCardsForCollection? = null
    private var cardsCountForFilter: CardsCountForFilter? = null
    /**
     * Null until the first page arrives; after that, only callers holding getFiltersState change
     * it, and the card flow reacts to each change.
     */
    private val filtersState = MutableStateFlow<CollectionFiltersItem?>(null)
    /**
     * Fed to the big-banner flow; nothing in this class writes it, so only callers using
     * getFilterIdState change it.
     */
    private val filterIdState = MutableStateFlow<String?>(null)
    private val getBigBanners = scope.getInstance<GetBigBanners>()
    private val getMiddleBanners = scope.getInstance<GetMiddleBanners>()

    private fun observeCollectionState(collection: PageItem.SingleCollection) =
        combine(
            collection.bigBannersBlock?.let {
                GetBlocksWithItemsForPage.bannersFlow(it, getBigBanners, filterIdState)
            } ?: flowOf(null), collection.middleBannersBlock?.let {
                getMiddleBanners(it.id)
            } ?: flowOf(null), cardsForCollection!!.observeCardsForFilters(
                collection = collection.collection,
                filtersFlow = filtersState
            )
        ) { bigBanners, middleBanners, (_, filtersItem, blockLoadableData) ->
            val collectionItems = blockLoadableData.items
            // Example: with no big banners, middle banners present, a filters item and three cards
            // still loading, items become middle banners, filters, the three cards, then
            // LoadingItem.
            SingleCollectionState(
                page = collection,
                filters = filtersItem,
                // Big banners take precedence over middle banners
                items = CollectionWrappers.wrap(
                    listOfNotNull(bigBanners ?: middleBanners, filtersItem) + when {
                        blockLoadableData.isLoading -> collectionItems + LoadingItem
                        // A finished load with no cards shows a single EmptyItem after the banners
                        // and filters.
                        collectionItems.isEmpty() -> listOf(EmptyItem)
                        else -> collectionItems
                    }
                )
            )
        }

    /**
     * Only the first collection's id is used; a later page with a different collection keeps the
     * helper built for the first.
     */
    private fun ensureCardsCount(collection: CardCollection) {
        if (cardsCountForFilter == null)
            cardsCountForFilter = CardsCountForFilter(
                scope = scope,
                collectionId = collection.id,
            )
    }

    private fun ensureCardsCollection(collection: CardCollection) {
        if (cardsForCollection == null)
            cardsForCollection = ObserveCardsForCollection(
                scope = scope,
                firstParams = firstParams,
                cardsContext = collection.context,
                visibleIndexRangeFlow = visibleIndexRangeFlow,
                opii = observePreviewItem
            )
    }

    /**
     * flatMapLatest cancels the previous page's combined flow whenever the page flow emits again.
     */
    operator fun invoke() = PageFlowProvider.pageFlow(pageId)
        .mapNotNull { it as? PageItem.SingleCollection }
        .flatMapLatest { page ->
            page.collection.also {
                ensureCardsCount(it)
                ensureCardsCollection(it)
                // Seeding only while null keeps filters a user has chosen when the same page is
                // emitted again.
                if (filtersState.value == null)
                    filtersState.value = it.filters
            }.let { observeCollectionState(page) }
        }

    fun getFiltersState() = filtersState

    fun getFilterIdState() = filterIdState

    /**
     * Returns null before the first page has been seen, because the helper does not exist yet.
     */
    suspend fun countCardsForFilter(item: CollectionFiltersItem?) =
        cardsCountForFilter?.let { it(item) }

    override fun handleScrollNearToEnd() {
        // Does nothing before the first page has created the card helper.
        cardsForCollection?.handleScrollNearToEnd()
    }
}
