package com.talnemex.smartphone.screens.stories

import android.content.Context
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import com.talnemex.common.stories.Story
import kotlinx.coroutines.delay
import v0.b_2

/**
 * Scrolls the row to the current item, then, once the start time is set, prefetches the next
 * item's image and waits out the rest of the slide time before calling [moveToNext].
 */
internal suspend fun advanceStoryProgress(
    stories: Story,
    context: Context,
    boxWithConstraintsScope: BoxWithConstraintsScope,
    elapsedTime: MutableFloatState,
    moveToNext: () -> Unit,
    listState: LazyListState,
    indexOfItem: MutableIntState,
    startTime: MutableLongState,
) {
    // scroll to the current item; failures are ignored
    runCatching { listState.animateScrollToItem(StoriesFragment.readPageIndex(indexOfItem)) }
    // A start time of zero means the slide clock has not started, so nothing is prefetched and the
    // slide is not advanced.
    if (StoriesFragment.readElapsedTime(startTime) > 0L) {
        // prefetch the next slide's image
        val nextSlide = stories.storyItems.getOrNull(StoriesFragment.readPageIndex(indexOfItem) + 1)
        // Prefetching at the same target width as the row should let the next slide come from
        // cache and skip the loading spinner.
        nextSlide?.loadImage(context, b_2.n(boxWithConstraintsScope.constraints))
        // Waits only the unplayed share of a 10-second slide: with elapsedTime 0.3 the delay is
        // 10000 * 0.7 = 7000 ms, and at 1 or more it is zero.
        delay((10000L * (1f - elapsedTime.floatValue)).toLong())
        moveToNext()
    }
}
