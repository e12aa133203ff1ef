/*
 * Computes a rewind target from the press count: a fixed 100 ms per press plus a quadratic term
 * scaled by duration, clamped to the playable range.
 */
package com.talnemex.coroutineplayer.rewind

import com.talnemex.eventbasedplayer.state.RewindDirection

class RewindPositionCalculator {

    fun calculatePosition(currentPosition: Int, duration: Int, pressCount: Int, direction: RewindDirection): Int {
        val directionFactor = if (direction == RewindDirection.BACKWARD) -1 else 1
        // Constant speed term plus an acceleration term scaled by the duration
        val result = currentPosition + directionFactor * 100F * pressCount +
                pressCount * pressCount * (duration * directionFactor * 0.0001F) / 2
        // Example: position 60000, duration 600000, 10 presses forward gives 60000 + 1000 +
        // 100*60/2 = 64000. The cap is duration minus 10 s, so any duration under 10 s yields 0.
        return maxOf(minOf(result.toLong(), duration - 10L * SECOND_IN_MILLIS), 0L).toInt()
    }

    companion object {
        private const val SECOND_IN_MILLIS = 1000
    }
}
