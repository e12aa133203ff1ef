/*
 * Mirrors detectNextTap for the previous-story area: a short press steps back one page and writes
 * 0 to startTime, but only when the page index is above zero.
 */
package com.talnemex.smartphone.screens.stories

import android.os.SystemClock
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.a1_2
import androidx.compose.runtime.c1_2
import androidx.compose.runtime.y0_2
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectPreviousTap(
    elapsedTime: y0_2,
    startTime: c1_2,
    indexOfItem: a1_2
) = detectTapGestures(
    onPress = {
        val lastTime = if (StoriesFragment.readStartTime(startTime) != 0L) {
            StoriesFragment.advanceProgressTimeOf(elapsedTime, startTime)
        } else {
            return@detectTapGestures
        }
        X()
        // A press released within 500 ms counts as a tap
        if (SystemClock.elapsedRealtime() - lastTime < 500L && StoriesFragment.readPageIndex(indexOfItem) > 0) {
            elapsedTime.f(0f)
            StoriesFragment.writeElapsedTime(startTime = startTime, time = 0L)
            // Reads the index afresh and stores one less, e.g. 2 becomes 1.
            StoriesFragment.writePageIndex(indexOfItem = indexOfItem, index = StoriesFragment.readPageIndex(indexOfItem) - 1)
        } else {
            // A long press, or any press on index 0, only restamps startTime with the current
            // clock.
            StoriesFragment.writeElapsedTime(startTime, SystemClock.elapsedRealtime())
        }
    }
)
