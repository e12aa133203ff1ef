/*
 * Models the sleep timer as either Idle or Running; a Running state keeps its NTP start time and
 * its timer, and computes the remaining milliseconds on demand.
 */
package com.talnemex.smartphone.features.player.timer

import com.talnemex.common.ManagerHolder

sealed class SleepTimerState {
    object Idle : SleepTimerState()
    data class Running(
        val start: Long,
        val activeTimer: TimerInfo
    ) : SleepTimerState() {
        val remainingMillis: Long
            get() {
                // For example, with a 600 s timer, start 1,000,000 and now 1,300,000, the result
                // is 300,000 ms; once past expiry, it is clamped to 0.
                val remaining = start + activeTimer.durationSec * 1000L - ManagerHolder.ntp.currentTimeMillis()
                return if (remaining <= 0) 0 else remaining
            }
    }
}
