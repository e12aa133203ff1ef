/*
 * Snapshot of one collection page: its page descriptor, the current filter selection (null when
 * absent), and the displayed entries as Identifiable items.
 */
package com.talnemex.common.features.viewmodels.singleCollection

import collections.ImmutableItems
import com.talnemex.common.content.filters.items.CollectionFiltersItem
import com.talnemex.common.content.pages.dtos.PageItem
import com.talnemex.difflist.Identifiable

data class SingleCollectionState(
    val page: PageItem.SingleCollection,
    val filters: CollectionFiltersItem?,
    val items: ImmutableItems<Identifiable>,
)
