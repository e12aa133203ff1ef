/*
 * Moves a lazy row to the selected episode, doing nothing when the index is negative.
 */
package com.talnemex.smartphone.screens.contentDetails.series

import androidx.compose.foundation.lazy.LazyListState

private suspend fun scrollToSelectedEpisode(
    selectedEpisodeIndex: Int,
    rowState: LazyListState,
) {
    if (selectedEpisodeIndex < 0) return

    // Jumps straight to the item so the animated call that follows starts from there.
    rowState.scrollToItem(selectedEpisodeIndex)
    rowState.animateScrollToItem(selectedEpisodeIndex)
}
