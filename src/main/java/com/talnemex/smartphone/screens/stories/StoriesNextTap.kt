/*
 * Handles presses on the next-story area: they are ignored while startTime reads zero, and
 * otherwise the value from advanceProgressTimeOf is checked against the clock after X().
 */
package com.talnemex.smartphone.screens.stories

import android.os.SystemClock
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.c1_2
import androidx.compose.runtime.y0_2
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectNextTap(
    elapsedTime: y0_2,
    startTime: c1_2,
    moveToNext: () -> Unit,
) = detectTapGestures(
    onPress = {
        val lastTime = if (StoriesFragment.readStartTime(startTime) != 0L) {
            StoriesFragment.advanceProgressTimeOf(elapsedTime, startTime)
        } else {
            return@detectTapGestures
        }
        X()

        // A press released within 500 ms counts as a tap
        if (SystemClock.elapsedRealtime() - lastTime < 500L) {
            moveToNext()
        } else {
            // A longer hold, e.g. lastTime 1000 and now 1600, only restamps startTime with the
            // current clock.
            StoriesFragment.writeElapsedTime(startTime, SystemClock.elapsedRealtime())
        }
    }
)
