/*
 * Holds an immutable snapshot of the search screen, with the query beside its optional filters,
 * the paged results, the suggestions and top matches, and the layout and page settings. As a data
 * class, it is changed through copy and compared by value.
 */
package com.talnemex.common.content.search

import app.paging.ItemsListState
import com.talnemex.common.content.cardCollection.CardLayoutSettings
import com.talnemex.common.content.filters.items.CollectionFiltersItem
import com.talnemex.common.content.pages.dtos.PageItem

data class SearchState(
    val query: String,
    val filters: CollectionFiltersItem?,
    val items: ItemsListState<Any>,
    val suggestions: List<SuggestionItem>,
    val topMatches: List<TopMatchItem>,
    val isFiltersShown: Boolean,
    val cardLayoutSettings: CardLayoutSettings,
    val page: PageItem.Search?
)
