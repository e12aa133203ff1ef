/*
 * Keeps the selected season in step with manual scrolling of the episodes row. It watches the
 * row's first visible item and hands each new index to SeasonSelectionCollector, which shares the
 * scroll target and selection states with the explicit season jump.
 */
package com.talnemex.smartphone.screens.contentDetails.series

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.collections.immutable.ImmutableList

private class SeasonsBlockScrollEffect(
    private val rowState: LazyListState,
    private val scrollTargetSeason: MutableState<Int?>,
    private val seasonsRanges: ImmutableList<IntRange>,
    private val seasonSelected: MutableIntState,
) {
    suspend operator fun invoke() {
        // snapshotFlow emits the current index, then each distinct change. collect suspends until
        // the calling coroutine is cancelled.
        snapshotFlow { rowState.firstVisibleItemIndex }.collect(
            SeasonSelectionCollector(
                scrollTargetSeason = scrollTargetSeason,
                seasonsRanges = seasonsRanges,
                seasonSelected = seasonSelected
            )
        )
    }
}
