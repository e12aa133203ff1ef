/*
 * Gives the stories screen its story as a shared flow and forwards item events and the seen mark
 * to the repository. Event callbacks go to the StoriesRepository object, while loading and marking
 * seen go through RepositoryHolder.
 */
package com.talnemex.common.stories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talnemex.common.RepositoryHolder
import com.talnemex.kotlin.extensions.coroutine.asFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn

class StoriesViewModel : ViewModel() {
    /**
     * Loading starts when the first collector subscribes and stops after the last one leaves; late
     * subscribers replay the last value.
     */
    val stories = asFlow {
        RepositoryHolder.storiesRepository.get()
    }.shareIn(viewModelScope, SharingStarted.WhileSubscribed(), 1)

    fun onItemButtonClicked(story: Story, index: Int) {
        StoriesRepository.onItemButtonClicked(story, index)
    }

    fun onItemClosed(story: Story, index: Int) {
        StoriesRepository.onItemClosed(story, index)
    }

    fun onItemShown(story: Story, index: Int) {
        StoriesRepository.onItemShown(story, index)
    }

    suspend fun saveStory(story: Story) {
        RepositoryHolder.storiesRepository.markSeen(story)
    }
}
