/*
 * Draws the tab row's indicator in the theme's secondary color. pagerTabIndicatorOffset places and
 * sizes it from the pager's scroll position and the tab positions.
 */
package com.talnemex.smartphone.screens.programDetails

import androidx.compose.material.MaterialTheme
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.pagerTabIndicatorOffset

// Indicator of the events pager's tab row, following the pager's scroll position.
@OptIn(ExperimentalPagerApi::class)
internal class PagerTabIndicator(
    private val pagerState: PagerState,
) {

    @Composable
    operator fun invoke(tabPositions: List<TabPosition>) {
        // The tab row supplies tabPositions, and during a swipe the offset puts the indicator
        // between two tabs in line with the scroll progress.
        TabRowDefaults.Indicator(
            Modifier.pagerTabIndicatorOffset(pagerState, tabPositions),
            color = MaterialTheme.colors.secondary,
        )
    }
}
