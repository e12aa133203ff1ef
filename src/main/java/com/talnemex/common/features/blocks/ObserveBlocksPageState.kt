/*
 * Turns the page with pageId into a flow of BlocksPageState. Each page emission becomes blocks:
 * navigation pages are converted and other page kinds produce nothing. Block items load in chunks
 * as the visible index range moves, and an expanded card collection is added to the end once the
 * chunks report that everything is loaded. The card observer is created the first time the
 * expanded block is observed, and it then also receives the scroll-near-end calls this class
 * forwards. filtersState is shared between the collection flow, which writes it, and the card
 * observer, which reads it.
 */
package com.talnemex.common.features.blocks

import com.talnemex.common.api.PaginationParams
import com.talnemex.common.content.blocks.GetBlocksWithItemsForPage
import com.talnemex.common.content.blocks.ObserveBlocksByChunks
import com.talnemex.common.content.cardCollection.CardCollectionsRepository
import com.talnemex.common.content.cards.CardCollectionWithItemsListState
import com.talnemex.common.content.cards.DisplayedListState
import com.talnemex.common.content.cards.cases.CardsCountForFilter
import com.talnemex.common.content.cards.cases.ObserveCardsForCollection
import com.talnemex.common.content.filters.items.CollectionFiltersItem
import com.talnemex.common.content.pages.dtos.PageBlockType
import com.talnemex.common.content.pages.dtos.PageItem
import com.talnemex.common.utils.createMutableStateFlow
import listeners.ScrollNearEndHandler
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import toothpick.Scope

class ObserveBlocksPageState(
    private val scope: Scope,
    private val pageId: String,
    private val displayedListState: DisplayedListState,
    chunked: Boolean
) : ScrollNearEndHandler {
    /**
     * Overwritten on every emission of the collection repository flow, so filters set from outside
     * are replaced whenever the collection re-emits.
     */
    val filtersState = MutableStateFlow<CollectionFiltersItem?>(null)
    private val getBlocksWithItemsForPage = scope.getInstance(GetBlocksWithItemsForPage::class.java, null)
    private val blocksByChunks = ObserveBlocksByChunks(
        loadItemsForBlocks = getBlocksWithItemsForPage,
        visibleIndexRangeFlow = displayedListState.visibleIndexRangeFlow,
        isBannerBeforePages = chunked,
        pageId = pageId
    )
    /**
     * Mirrors isAllLoaded from the latest chunk result and decides whether the expanded cards side
     * shows the live collection or null.
     */
    private val allLoaded = createMutableStateFlow(false)
    private val collectionsRepository = scope.getInstance(CardCollectionsRepository::class.java, null)
    /**
     * Stays null until observeExpandableItems first runs, so scroll-near-end calls are ignored
     * before that.
     */
    private var scrollHandler: ScrollNearEndHandler? = null

    private var cardsCountForFilter: CardsCountForFilter? = null
    private var cardsForCollection: ObserveCardsForCollection? = null

    private fun observeExpandableItems(block: PageBlockType.ExpandableCardCollectionBlock): Flow<CardCollectionWithItemsListState?> {
        // Built once and reused for later pages, so it keeps the context of the first expanded
        // block it saw.
        if (cardsForCollection == null) {
            cardsForCollection = ObserveCardsForCollection(
                scope = scope,
                firstParams = PaginationParams(),
                cardsContext = block.context,
                visibleIndexRangeFlow = displayedListState.visibleIndexRangeFlow,
            ).also { scrollHandler = it }
        }

        return collectionsRepository
            .getFlow(block.collection.id, block.collection)
            .onEach {
                // The filters are written before flatMapLatest subscribes, so the card observer
                // starts from the collection's own filters.
                filtersState.value = it.filters
            }.flatMapLatest {
                cardsForCollection!!.observeCardsForFilters(it, filtersState)
            }
    }

    private fun initCardsCountForFilter(blocks: PageItem.Blocks) {
        val block = blocks.expandedCardsBlock
        // Only the first page that has an expanded cards block sets the collection id, and later
        // pages keep that counter.
        if (cardsCountForFilter == null && block != null) {
            cardsCountForFilter = CardsCountForFilter(
                scope = scope,
                collectionId = block.collection.id,
            )
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    fun observeBlocks(): Flow<BlocksPageState> =
        PageFlowProvider
            .pageFlow(pageId)
            .flatMapLatest { page ->
                when (page) {
                    is PageItem.Blocks -> page
                    is PageItem.Navigation -> page.toBlocks(page.info.name)
                    else -> null
                }?.let { blocks ->
                    initCardsCountForFilter(blocks)
                    // combine emits only after both sides have emitted once. While allLoaded is
                    // false the second side gives null, and listOfNotNull drops it, so states
                    // appear as soon as chunks arrive. flatMapLatest cancels the previous page's
                    // combination when the page changes.
                    combine(
                        blocksByChunks(blocks).onEach {
                            allLoaded.value = it.isAllLoaded
                        },
                        // Expanded cards are observed only once all blocks have been loaded
                        allLoaded.flatMapLatest {
                            val block = blocks.expandedCardsBlock
                            if (it && block != null) {
                                observeExpandableItems(block)
                            } else {
                                flowOf(null)
                            }
                        }
                    ) { blocksWithItems, cardsExpanded ->
                        BlocksPageState(
                            page = blocks,
                            items = blocksWithItems.blocksWithItems + listOfNotNull(cardsExpanded),
                        )
                    }.distinctUntilChanged()
                } ?: emptyFlow()
            }

    /**
     * Returns 0 while no counter exists, meaning no page with an expanded cards block has been
     * emitted yet.
     */
    suspend fun previewFilterResultCount(filters: CollectionFiltersItem?): Int =
        cardsCountForFilter?.invoke(filters) ?: 0

    fun setBannerId(bannerId: String) {
        // Sets the banner id on the shared loader that the chunk observer also uses.
        getBlocksWithItemsForPage.loadStreamForBannerId.value = bannerId
    }

    override fun handleScrollNearToEnd() {
        scrollHandler?.handleScrollNearToEnd()
    }
}
