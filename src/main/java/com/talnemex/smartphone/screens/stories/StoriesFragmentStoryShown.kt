package com.talnemex.smartphone.screens.stories

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import com.talnemex.common.stories.Story

/** Restarts the slide clock when resumed, then reports the story once. */
internal suspend fun markStoryAsShown(
    fragment: StoriesFragment,
    story: Story,
    lifecycle: State<Lifecycle.Event?>,
    startTime: MutableLongState,
) {
    // The clock restarts only when the latest event is ON_RESUME, so a slide shown while paused is
    // not timed until the resume handler sets it.
    if (StoriesFragment.readLifecycleEvent(lifecycle) == Lifecycle.Event.ON_RESUME) {
        StoriesFragment.writeElapsedTime(startTime, SystemClock.elapsedRealtime())
    }
    // The paused flag doubles as a once-only guard, so saveStory runs at most once until something
    // clears it.
    if (!StoriesFragment.getPaused(fragment)) {
        StoriesFragment.viewModelOf(fragment).saveStory(story)
        // prevent sending the same event multiple times
        StoriesFragment.setPaused(fragment, true)
    }
}
