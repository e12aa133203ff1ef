package com.talnemex.smartphone.screens.stories

import android.os.SystemClock
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle

/** Records the start time on resume and folds the time passed into the progress on pause. */
internal fun trackElapsedTime(
    lifecycle: State<Lifecycle.Event?>,
    elapsedTime: MutableFloatState,
    startTime: MutableLongState,
) {
    when (StoriesFragment.readLifecycleEvent(lifecycle)) {
        // A fresh start time on each resume keeps time spent in the background out of the
        // progress.
        Lifecycle.Event.ON_RESUME -> StoriesFragment.writeElapsedTime(startTime, SystemClock.elapsedRealtime())
        // On pause the time since the start is folded into the stored progress, so a later resume
        // continues from there instead of restarting the slide.
        Lifecycle.Event.ON_PAUSE -> StoriesFragment.advanceProgressTimeOf(elapsedTime, startTime)
        else -> Unit
    }
}
