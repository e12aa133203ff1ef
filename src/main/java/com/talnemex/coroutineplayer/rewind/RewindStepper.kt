/*
 * Moves a position by a fixed step in the given direction, never below 0, and not past 10 seconds
 * before the end unless it already was.
 */
package com.talnemex.coroutineplayer.rewind

import com.talnemex.eventbasedplayer.state.RewindDirection

class RewindStepper(private val stepMode: StepMode) {

    private val steps = RewindSteps()

    fun stepPosition(currentPosition: Int, duration: Int, direction: RewindDirection) : Int {
        val maxReal = duration - (10 * SECOND_IN_MILLIS)
        val sign = if (direction == RewindDirection.FORWARD) 1 else -1
        // A when over the sealed StepMode is exhaustive, so adding a mode fails to compile until
        // it is handled here.
        val stepTime : Int =  when (stepMode) {
            is StepMode.FixedStepMode -> stepMode.stepMs
        }
        var newPosition = currentPosition + sign * stepTime
        if(newPosition < 0) {
            newPosition = 0
        }
        else if (newPosition > maxReal) {
            // Forward keeps the larger of cap and current, so a position already past the cap
            // never jumps back. Example: duration 60000, cap 50000, current 55000 with a 5000 step
            // gives 55000.
            newPosition = if (direction == RewindDirection.FORWARD)
                maxOf(maxReal, currentPosition) else minOf(maxReal, currentPosition)
        }
        return newPosition
    }

    sealed class StepMode {
        class FixedStepMode(val stepMs: Int) : StepMode()
    }

    companion object {
        private const val SECOND_IN_MILLIS = 1000
    }
}
