/*
 * Runs when a story finishes: it reports the closure with the current page index to the fragment's
 * view model, then navigates the fragment back.
 */
package com.talnemex.smartphone.screens.stories

import androidx.compose.runtime.a1_2
import com.talnemex.common.stories.Story
import com.talnemex.smartphone.screens.base.navigateBack

internal class StoryFinishedAction(
    private val fragment: StoriesFragment,
    private val story: Story,
    private val indexOfItem: a1_2,
) : () -> Unit {
    override fun invoke() {
        StoriesFragment.viewModelOf(fragment).onStoryClosed(story, StoriesFragment.readPageIndex(indexOfItem))
        fragment.navigateBack()
    }
}
