/*
 * Moves the stories pager forward by one item each time it is invoked. Past the last item it
 * navigates back out of the fragment; otherwise it clears the elapsed and start-time progress
 * state and stores the next index.
 */
package com.talnemex.smartphone.screens.stories

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState

import com.talnemex.common.stories.Story
import com.talnemex.smartphone.screens.base.navigateBack

internal class MoveToNextAction(
    private val stories: Story,
    private val fragment: StoriesFragment,
    private val elapsedTime: MutableFloatState,
    private val indexOfItemDelegate: MutableIntState,
    private val startTimeDelegate: MutableLongState,
) : () -> Unit {
    override fun invoke() {
        val pageIndex = indexOfItemDelegate.intValue
        val newIndex = pageIndex + 1
        // With three items, index 2 gives newIndex 3, which equals the size, so the screen closes.
        if (newIndex == stories.storyItems.size) {
            fragment.navigateBack()
        } else {
            elapsedTime.floatValue = 0.0f
            startTimeDelegate.longValue = 0L
            indexOfItemDelegate.intValue = newIndex
        }
    }
}
