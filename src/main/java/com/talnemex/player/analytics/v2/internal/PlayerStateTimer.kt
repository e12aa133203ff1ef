/*
 * Accumulates wall-clock milliseconds spent in each player state. Callers report transitions
 * through setState and read totals with snapshot, which first credits the time elapsed in the
 * current state. No time is counted until setState changes state or reset runs, because a zero
 * start time disables counting.
 */
package com.talnemex.player.analytics.v2.internal

import java.util.EnumMap
import telemetry.event.TimeSpent

internal class PlayerStateTimer {

    private val stateTimes: EnumMap<MediaPlayerStateListener.PlayerState, Long> = EnumMap(MediaPlayerStateListener.PlayerState::class.java)

    private var currentState = MediaPlayerStateListener.PlayerState.IDLE

    private var currentStateTime: Long = 0

    fun snapshot(): TimeSpent {
        countCurrentState()
        return TimeSpent(
            initPlayerTimeMs = stateTimes[MediaPlayerStateListener.PlayerState.INITIALIZATION] ?: 0,
            bufferingTimeMs = stateTimes[MediaPlayerStateListener.PlayerState.BUFFERING] ?: 0,
            playingTimeMs = stateTimes[MediaPlayerStateListener.PlayerState.PLAYING] ?: 0,
            pausedTimeMs = stateTimes[MediaPlayerStateListener.PlayerState.PAUSED] ?: 0
        )
    }

    fun setState(state: MediaPlayerStateListener.PlayerState) {
        if (currentState != state) {
            countCurrentState()
            currentStateTime = System.currentTimeMillis()
            currentState = state
        }
    }

    private fun countCurrentState() {
        if (currentStateTime != 0L) {
            val now = System.currentTimeMillis()
            // E.g. PLAYING began at 1000 and now is 4000: adds 3000 to PLAYING and moves the start
            // to 4000, so repeated snapshots never count the same span twice.
            stateTimes[currentState] = (stateTimes[currentState] ?: 0) + now - currentStateTime
            currentStateTime = now
        }
    }

    /**
     * Zeroes every total but keeps the current state, restarting its clock at now.
     */
    fun reset() {
        currentStateTime = System.currentTimeMillis()
        MediaPlayerStateListener.PlayerState.values().forEach {
            stateTimes[it] = 0L
        }
    }
}
