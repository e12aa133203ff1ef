package com.talnemex.smartphone.screens.contentDetails.series

import androidx.compose.foundation.lazy.LazyListState

// Jumps close to the target first, then animates the remaining distance.
private suspend fun scrollToTargetSeason(
    rowState: LazyListState,
    nearOfTargetIndex: Int,
    targetIndex: Int
) {
    // The jump avoids animating across a long distance; only the short remainder is animated.
    rowState.scrollToItem(nearOfTargetIndex)
    rowState.animateScrollToItem(targetIndex)
}
