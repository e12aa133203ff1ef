/*
 * Holds a private ascending table of step lengths in milliseconds, from three seconds to five
 * minutes.
 */
package com.talnemex.coroutineplayer.rewind

class RewindSteps {

    companion object {
        private val stepTimesMs = intArrayOf(
                3 * SECOND_IN_MILLIS,
                10 * SECOND_IN_MILLIS,
                15 * SECOND_IN_MILLIS,
                30 * SECOND_IN_MILLIS,
                45 * SECOND_IN_MILLIS,
                60 * SECOND_IN_MILLIS,
                5 * MINUTE_IN_MILLIS
        )
        /**
         * These are const and inlined at compile time, so declaring them after the table is fine.
         */
        private const val SECOND_IN_MILLIS = 1000
        private const val MINUTE_IN_MILLIS = SECOND_IN_MILLIS * 60
    }
}
