/*
 * Pairs a display label with a duration in seconds; zero seconds means the timer is off.
 */
package com.talnemex.smartphone.features.player.timer

data class TimerInfo(val name: String, val durationSec: Int) {
    val isZeroDuration: Boolean
        get() = durationSec == 0
}
