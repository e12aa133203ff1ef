/*
 * Draws the tabs of the events pager. Each page is an event type paired with its events, and only
 * the type is used here, as the tab label. A tab counts as selected while the pager's current page
 * equals its index. A click scrolls the pager with an animation, started in the given coroutine
 * scope.
 */
package com.talnemex.smartphone.screens.programDetails

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import com.talnemex.common.content.events.EventType
import com.talnemex.common.content.events.items.ProgramEventItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Tab row content of the events pager: one tab per event type, a click scrolls the pager to its page.
@OptIn(ExperimentalPagerApi::class)
internal class EventsPagerTabs(
    private val pages: List<Pair<EventType, List<ProgramEventItem>>>,
    private val pagerState: PagerState,
    private val scope: CoroutineScope,
) {

    /**
     * Tab i drives pager page i, so pages must be in the same order as the pager's pages.
     */
    @Composable
    operator fun invoke() {
        pages.forEachIndexed { index, (type, _) ->
            val isSelected = pagerState.currentPage == index
            // The selected and unselected content colors are both primary, so the bold label
            // weight is what marks the selected tab.
            Tab(
                selected = isSelected,
                onClick = {
                    scope.launch {
                        // animateScrollToPage is a suspend call, so it runs in a coroutine
                        // launched in the caller's scope rather than in the click handler itself.
                        pagerState.animateScrollToPage(index)
                    }
                },
                text = {
                    Text(
                        text = type.toTabName(),
                        color = MaterialTheme.colors.primary,
                        fontSize = 14.sp,
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                    )
                },
                selectedContentColor = MaterialTheme.colors.primary,
                unselectedContentColor = MaterialTheme.colors.primary,
            )
        }
    }
}
