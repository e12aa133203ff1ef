/*
 * Builds a stream of SearchState for a search screen from the page setup, the filters, the
 * submitted query and the partial query typed so far. invoke() reads the page, creates the card
 * observers once, then combines the card results with local and remote suggestions and top
 * matches. A null submitted query shows the expandable collection, or user recommendations when
 * there is none. A submitted query shows search cards, and the expandable block takes their place
 * when the search finishes with no results. Callers write the three public state flows, and
 * scroll-near-end calls go to whichever observer last supplied the cards.
 */
package com.talnemex.common.content.search

import base.AppContextHolder
import app.paging.ItemsListState
import com.talnemex.analytics.AnalyticEvents
import com.talnemex.analytics.AnalyticsSender
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.StringResources
import com.talnemex.common.TvApplication
import com.talnemex.common.api.PaginationParams
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.CardsType
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.base.EmptyItem
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.content.cards.CardsParams
import com.talnemex.common.content.cards.DisplayedListState
import com.talnemex.common.content.cards.cases.ObserveCardsForCollection
import com.talnemex.common.content.filters.items.CollectionFiltersItem
import com.talnemex.common.content.pages.dtos.PageBlockType
import com.talnemex.common.content.pages.dtos.PageItem
import com.talnemex.common.content.search.cases.GetTopMatches
import com.talnemex.common.content.search.cases.ObserveCardsForSearch
import com.talnemex.common.content.stream.cases.ObserveFocusedOrRandomPreviewStream
import com.talnemex.common.features.blocks.BlockTitle
import com.talnemex.common.features.blocks.PageFlowProvider
import com.talnemex.common.features.viewmodels.cardCollection.observeCards.ObserveWithCards
import com.talnemex.common.utils.FlowUtils
import com.talnemex.common.utils.LocalSuggestionsProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import listeners.ScrollNearEndHandler
import toothpick.Scope

/**
 * Also acts as a ScrollNearEndHandler by passing the call on to the observer held in
 * canHandleScrollNearToEnd.
 */
class ObserveSearchState(
    private val scope: Scope,
    private val pageId: String?,
    searchableActivityClass: String,
    private val displayedListState: DisplayedListState
) : ScrollNearEndHandler {

    /**
     * Points to the search, expandable-collection or recommendations observer that last supplied
     * the shown cards. It stays null until one is chosen, and until then scroll-near-end calls do
     * nothing.
     */
    private var canHandleScrollNearToEnd: ScrollNearEndHandler? = null

    /**
     * Stays null until observeFilters loads the filter groups; any non-null value restarts the
     * card query.
     */
    val filters: MutableStateFlow<CollectionFiltersItem?> = FlowUtils.mutableStateFlow(null)
    /**
     * Null means nothing was submitted, so the expandable block or recommendations are shown
     * instead of search results.
     */
    val submittedQuery: MutableStateFlow<String?> = FlowUtils.mutableStateFlow(null)
    /**
     * Each new value restarts the suggestion, local-suggestion and top-match requests.
     */
    val partialQuery: MutableStateFlow<String> = FlowUtils.mutableStateFlow("")
    private val layoutConfigs = RepositoryHolder.configRepository.layoutConfigs

    private val searchRepository = scope.getInstance(SearchRepository::class.java, null)
    private val getTopMatches = scope.getInstance(GetTopMatches::class.java, null)

    private val getLocalSuggestions = LocalSuggestionsProvider(
        TvApplication.getInstance().applicationContext,
        searchableActivityClass
    )
    /**
     * Turns true once a search has finished loading with no items; that switches the results over
     * to the expandable block.
     */
    private val showExpandBlock: MutableStateFlow<Boolean> = FlowUtils.mutableStateFlow(false)

    /**
     * These three observers are created once by the set functions and never replaced, so later
     * page emissions keep the context and resource types of the first page.
     */
    private var observeCardsForExpandableCollection: ObserveCardsForCollection? = null
    private var observeUserRecommendations: ObserveWithCards? = null
    private var observeCardsForSearch: ObserveCardsForSearch? = null

    /**
     * Without a pageId, flowOf(null) gives one pass with no resource types and
     * CardsContext.Screen("search").
     */
    operator fun invoke(): Flow<SearchState> = (pageId
        ?.let { PageFlowProvider.pageFlow(it) }
        ?: flowOf(null)).flatMapLatest { pageItem ->
            val page = pageItem as? PageItem.Search
            val resourceTypes = page?.info?.resourceTypes ?: emptyList()
            val cardsContext = page?.context ?: CardsContext.Screen("search")

            // These calls must run before combine, because the card flows below read the observers
            // with !!.
            setObserveCardsForSearch(cardsContext, resourceTypes)
            setObserveUserRecommendations(cardsContext)
            setObserveCardsForExpandableCollection(page?.expandedCardsBlock)

            // combine emits only after all four flows have emitted once, so the remote flows start
            // with an empty list and do not hold back the first state.
            combine(
                observeCardsForFiltersAndQuery(page?.expandedCardsBlock, cardsContext),
                observeLocalSuggestions().distinctUntilChanged(),
                observeSuggestions(resourceTypes).onStart { emit(emptyList()) },
                observeTopMatches(resourceTypes).onStart { emit(emptyList()) }
            ) { result, localSuggestions, suggestions, topMatches ->
                val query = result.query
                val filters = result.filters

                SearchState(
                    query = query,
                    filters = filters,
                    items = result.items,
                    // local and remote suggestions, without case-insensitive duplicates
                    suggestions = HashSet<String>().let { set ->
                        (localSuggestions + suggestions).filter {
                            // HashSet.add is false for a lowercase value already seen, so the
                            // first spelling wins. Example: local ["Cat"] plus remote ["cat",
                            // "Dog"] gives ["Cat", "Dog"].
                            set.add(it.value.lowercase())
                        }
                    },
                    topMatches = topMatches,
                    isFiltersShown = result.isFiltersShown,
                    cardLayoutSettings = layoutConfigs.getConfig(cardsContext),
                    page = page
                )
            }
        }

    /**
     * flatMapLatest drops the previous card flow whenever the filters or the submitted query
     * change.
     */
    internal fun observeCardsForFiltersAndQuery(
        expandableBlock: PageBlockType.ExpandableCardCollectionBlock?,
        cardsContext: CardsContext
    ) = observeFilters().combine(submittedQuery) { filters, query -> filters to query }
        .flatMapLatest { (filters, query) ->
            if (query.isNullOrBlank().not() && lastQuery != query) {
                lastQuery = query!!
                AnalyticsSender.sendEvent(AnalyticEvents.search(query, false))
            }

            // No submitted query: filters are hidden and the empty item is allowed when
            // recommendations come back empty.
            if (query == null) {
                observeExtendableBlock(expandableBlock, true).mapLatest {
                    CardsResult(
                        query = "",
                        filters = filters,
                        items = it,
                        isFiltersShown = false
                    )
                }
            } else {
                // The onEach step runs for every emission of the search cards. isEmpty is true
                // only when loading has finished with no items, so a search that is still loading
                // never shows the expandable block.
                val cards = observeCardsForSearch!!(filters, query).onEach { items ->
                    val isEmpty = items.items.isEmpty() && !items.isLoading
                    if (!isEmpty) {
                        // The search observer takes over paging once it has items or is still
                        // loading.
                        canHandleScrollNearToEnd = observeCardsForSearch
                    }

                    showExpandBlock.value = isEmpty
                }

                // the expandable block is only shown while the search has no results
                val extendableBlock = showExpandBlock.flatMapLatest { show ->
                    if (show) {
                        observeExtendableBlock(expandableBlock, false)
                    } else {
                        flowOf(null)
                    }
                }

                // When the expandable block is shown, the search items are replaced by an
                // EmptySearchResult header and the block items, and the loading flag comes from
                // the block.
                cards.combine(extendableBlock) { items, extendableItems ->
                    val itemsListState: ItemsListState<Any> = if (extendableItems == null) {
                        items.map {
                            CardItem.fromInfo(it, layoutConfigs.getConfig(cardsContext))
                        }
                    } else {
                        ItemsListState(
                            listOf(
                                EmptySearchResult(
                                    query,
                                    expandableBlock?.title
                                )
                            ) + extendableItems.items,
                            extendableItems.isLoading
                        )
                    }

                    CardsResult(
                        query = query,
                        filters = filters,
                        items = itemsListState,
                        isFiltersShown = true
                    )
                }
            }
        }

    /**
     * With an expandable-collection observer, its cards are mapped under a BlockTitle built from
     * the block. Without one, user recommendations are used. In both branches the paging handler
     * is set when this method is called, not when the flow is collected.
     */
    internal fun observeExtendableBlock(
        expandableBlock: PageBlockType.ExpandableCardCollectionBlock?,
        showEmptyItemIfNeeded: Boolean
    ): Flow<ItemsListState<Any>> = observeCardsForExpandableCollection?.observeCardsForFilters()?.map { cards ->
        val items = cards.map {
            CardItem.fromInfo(it, expandableBlock!!.collection.layoutSettings, expandableBlock.collection.id)
        }
        ItemsListState<Any>(
            listOf(
                BlockTitle(
                    id = expandableBlock!!.id,
                    title = expandableBlock.title
                )
            ) + items.items,
            cards.isLoading
        )
    }.also {
        canHandleScrollNearToEnd = observeCardsForExpandableCollection
    } ?: run {
        // without an expandable collection the user recommendations are shown instead
        observeUserRecommendations!!.observeCards {}.also {
            canHandleScrollNearToEnd = observeUserRecommendations
        }.map { cards ->
            val items = listOfNotNull(
                BlockTitle(
                    id = "recommendations_title",
                    title = AppContextHolder.getContext().getString(StringResources.recommendationsTitle)
                ).takeIf { cards.items.isNotEmpty() }
            ) + cards.items + listOfNotNull(
                if (showEmptyItemIfNeeded && !cards.isLoading && cards.items.isEmpty()) {
                    EmptyItem
                } else {
                    null
                }
            )

            ItemsListState(items, cards.isLoading)
        }
    }

    /**
     * onStart suspends to fetch the filter groups only while filters is null. A value that is
     * already set is simply written back, and filterNotNull then emits it.
     */
    private fun observeFilters(): Flow<CollectionFiltersItem> {
        // loads the filter groups on start unless filters are already set
        return filters.filterNotNull().onStart {
            val current = filters.value
            if (current != null) {
                filters.value = current
            } else {
                filters.value =
                    searchRepository.getFiltersGroup().let { CollectionFiltersItem(filters = it) }
            }
        }.distinctUntilChanged()
    }

    /**
     * Each partialQuery change cancels the previous request. Filters are read from filters.value
     * at that moment, so a filter change alone does not refresh top matches.
     */
    internal fun observeTopMatches(
        resourceTypes: List<String>
    ) = partialQuery.flatMapLatest { query ->
        getTopMatches(
            search = CardsParams.ParamsForSearch(
                query = query,
                resourceTypes = resourceTypes,
                filtersParams = filters.value?.buildApiParams().orEmpty(),
                pagination = PaginationParams(0, 5)
            ),
        )
    }

    /**
     * mapLatest cancels a suggestion request still running when the partial query changes. As with
     * top matches, filters.value is read once per query.
     */
    internal fun observeSuggestions(resourceTypes: List<String>) =
        partialQuery.mapLatest { query ->
            searchRepository.getSuggestions(
                SuggestionsParams(
                    query = query,
                    filters = filters.value?.buildApiParams().orEmpty(),
                    resourceTypes = resourceTypes
                )
            )
        }

    internal fun observeLocalSuggestions() =
        partialQuery.mapLatest { getLocalSuggestions.suggest(it) }

    /**
     * Returns null before invoke has created the search observer.
     */
    suspend fun previewCount(filters: CollectionFiltersItem?) =
        observeCardsForSearch?.previewCount(filters)

    override fun handleScrollNearToEnd() {
        canHandleScrollNearToEnd?.handleScrollNearToEnd()
    }

    /**
     * A null block leaves the field null, so a later page with an expandable block can still
     * create the observer.
     */
    private fun setObserveCardsForExpandableCollection(block: PageBlockType.ExpandableCardCollectionBlock?) {
        if (observeCardsForExpandableCollection == null) {
            observeCardsForExpandableCollection = block?.let {
                ObserveCardsForCollection(
                    scope = scope,
                    firstParams = PaginationParams(),
                    cardsContext = block.context,
                    visibleIndexRangeFlow = displayedListState.visibleIndexRangeFlow,
                    opii = ObserveFocusedOrRandomPreviewStream(displayedListState)
                )
            }
        }
    }

    private fun setObserveCardsForSearch(
        context: CardsContext,
        resourceTypes: List<String>
    ) {
        if (observeCardsForSearch == null) {
            observeCardsForSearch = ObserveCardsForSearch(
                scope = scope,
                cardsContext = context,
                resourceTypes = resourceTypes,
                firstParams = PaginationParams(),
                visibleIndexRangeFlow = displayedListState.visibleIndexRangeFlow,
                observePreviewItem = ObserveFocusedOrRandomPreviewStream(displayedListState)
            )
        }
    }

    private fun setObserveUserRecommendations(context: CardsContext) {
        if (observeUserRecommendations == null) {
            observeUserRecommendations = ObserveWithCards(
                scope = scope,
                cardsType = CardsType.UserBased.Recommendations,
                contentTypes = listOf(ContentType.MOVIES, ContentType.SERIES),
                cardsContext = context,
                displayedListState = displayedListState
            )
        }
    }

    /**
     * Holds one card-side state before combine adds the suggestions, top matches and layout.
     */
    data class CardsResult(
        val query: String,
        val filters: CollectionFiltersItem?,
        val items: ItemsListState<Any>,
        val isFiltersShown: Boolean
    )

    companion object {
        /**
         * Shared across all instances for the whole process, so duplicate search events are held
         * back globally.
         */
        var lastQuery = ""
    }
}
