/*
 * Shows one page of an events pager as a lazy column, using the event list stored at the given
 * index in pages. The fragment decides whether each event is expanded and handles expand, play and
 * catch-up actions. currentEvent is compared by id to flag the current item. The column scope is
 * kept so the list can be aligned inside the parent column.
 */
package com.talnemex.smartphone.screens.programDetails

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerScope
import com.talnemex.common.content.events.EventType
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.smartphone.util.composables.itemsWithId
import com.talnemex.smartphone.util.composables.lazyColumnBottomContentPadding

@Suppress("unused")
private class EventsPagerPageContent(
    val column: ColumnScope,
    val pages: List<Pair<EventType, List<ProgramEventItem>>>,
    val fragment: EventDetailsFragment,
    val currentEvent: ProgramEventItem?,
) {
    @OptIn(ExperimentalPagerApi::class)
    @Composable
    fun PagerScope.addPageContent(pageIndex: Int) {
        LazyColumn(
            modifier = with(column) { Modifier.fillMaxSize().align(Alignment.k()) },
            contentPadding = PaddingValues(
                bottom = lazyColumnBottomContentPadding() + 70.dp,
            ),
            content = {
                itemsWithId(pages[pageIndex].second) { item ->
                    ProgramEvent(
                        event = item,
                        isExpanded = fragment.isExpanded(item),
                        onExpand = { fragment.expandEvent(item) },
                        onClick = { fragment.playEvent(item, null) },
                        onCatchupClick = { fragment.playEvent(item, it) },
                        isCurrentItem = item.id == currentEvent?.id,
                    )
                }
            },
        )
    }
}
