/*
 * Handles an explicit season choice. It marks the season selected and scrolls the episodes row to
 * that season's first episode. When the scroll job ends or is cancelled, it clears
 * scrollTargetSeason so that manual scrolling drives the selection again.
 */
package com.talnemex.smartphone.screens.contentDetails.series

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.talnemex.common.content.cards.CardItem
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.launch

private class SeasonsBlockSeasonSelectedEffect(
    private val seasonSelected: MutableIntState,
    private val rowState: LazyListState,
    private val seasonsRanges: ImmutableList<IntRange>,
    private val allEpisodes: ImmutableList<CardItem.Horizontal.Common>,
    private val scope: CoroutineScope,
    private val scrollTargetSeason: MutableState<Int?>
) {
    /**
     * The invokeOnCompletion overload with onCancelling belongs to the internal coroutines API and
     * needs this opt-in.
     */
    @OptIn(InternalCoroutinesApi::class)
    suspend operator fun invoke(season: Int?) {
        // A null season does nothing.
        season?.let {
            seasonSelected.intValue = it
            val maxVisibleItem = rowState.firstVisibleItemIndex
            // A season number outside seasonsRanges makes get throw IndexOutOfBoundsException.
            val topEpisodeOfSelectedSeason = seasonsRanges.get(it).first
            // episode next to the season start, on the side of the current position
            val targetEpisode =
                if (topEpisodeOfSelectedSeason > maxVisibleItem) {
                    (topEpisodeOfSelectedSeason - 1).coerceAtLeast(0)
                } else {
                    (topEpisodeOfSelectedSeason + 1).coerceAtMost(allEpisodes.size.dec())
                }

            // The scroll runs in its own job, so invoke returns at once. The row first jumps to
            // the neighbour item, then animates a single step. With first visible item 2 and a
            // season starting at 10, it jumps to 9 and animates to 10. With first visible item 15,
            // it jumps to 11 and animates to 10.
            scope.launch {
                rowState.scrollToItem(targetEpisode)
                rowState.animateScrollToItem(topEpisodeOfSelectedSeason)
            }
                .invokeOnCompletion(onCancelling = true) {
                    // onCancelling = true runs this as soon as the job is cancelled, not only when
                    // it finishes normally.
                    scrollTargetSeason.value = null
                }
        }
    }
}
