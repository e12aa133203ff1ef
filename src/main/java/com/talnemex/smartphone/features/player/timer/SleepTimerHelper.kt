/*
 * Runs at most one sleep-timer countdown at a time as a coroutine on the supplied scope. When the
 * countdown ends, it shows a toast, calls PlayerController.openDefaultContent and returns the
 * state to Idle. startTimer and cancelTimer share activeTimer, timerJob and the state flow, and
 * startTimer cancels any earlier job before it launches a new one. All user messages go through
 * the injected showToast callback, using strings from the application instance. The companion
 * builds the preset choices: an "off" entry plus five durations with localized labels.
 */
package com.talnemex.smartphone.features.player.timer

import android.content.res.Resources
import android.widget.Toast
import com.talnemex.common.ManagerHolder
import com.talnemex.common.TvApplication
import com.talnemex.common.player.PlayerController
import com.talnemex.utils.Log
import com.talnemex.utils.TvLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import res.PluralsRes
import res.StringRes

class SleepTimerHelper(
    private val coroutineScope: CoroutineScope,
    private val showToast: (String, Int) -> Unit
) {
    /**
     * Holds the timer being counted down; it is cleared when the countdown ends or when a nonzero
     * timer is cancelled.
     */
    private var activeTimer: TimerInfo? = null
    /**
     * Holds the countdown coroutine; it is cancelled by cancelTimer and before each new start.
     */
    private var timerJob: Job? = null

    /**
     * Starts as Idle; it is exposed only as a read-only Flow, so only this class changes it.
     */
    private val _state = MutableStateFlow<SleepTimerState>(SleepTimerState.Idle)
    fun stateFlow(): Flow<SleepTimerState> = _state

    // --- Public API ---

    fun cancelTimer(): Boolean {
        // The "canceled" toast appears only when a timer is active; with no timer, the state is
        // still reset and any job is cancelled, and the method always returns true.
        activeTimer?.let {
            if (!it.isZeroDuration) {
                val context = TvApplication.instance
                showToast(context.getString(StringRes.sleep_timer_timer_canceled), Toast.LENGTH_SHORT)
                activeTimer = null
            }
        }
        _state.value = SleepTimerState.Idle
        timerJob?.cancel()
        return true
    }

    /**
     * A zero duration means off and routes to cancel; starting a second timer cancels the first
     * job here.
     */
    fun startTimer(timer: TimerInfo) {
        if (timer.isZeroDuration) {
            cancelTimer()
        } else {
            // Cancelling the old job first keeps a single countdown running, so the replaced timer
            // never fires or warns.
            timerJob?.cancel()
            activeTimer = timer
            timerJob = coroutineScope.launch {
                if (TvLog.isEnabled()) {
                    TvLog.logV(Log.tag, "start sleep timer for ${timer.durationSec} seconds")
                }

                // Timers of a minute or longer warn the user one minute before they fire.
                if (timer.durationSec < 60) {
                    // A 30-second timer just waits 30 s and gives no warning.
                    delay(timer.durationSec * 1000L)
                } else {
                    // A 600-second preset waits 540 s, warns, then waits 60 more; an exactly
                    // 60-second timer warns immediately.
                    delay((timer.durationSec - 60) * 1000L)
                    val context = TvApplication.instance
                    showToast(
                        context.getString(StringRes.sleep_timer_will_turn_off_content_in_a_minute),
                        Toast.LENGTH_SHORT
                    )

                    delay(60 * 1000L)
                }

                val toastText =
                    "${TvApplication.instance.getString(StringRes.sleep_timer_content_is_shut_down)} ${timer.name}"
                showToast(toastText, Toast.LENGTH_SHORT)
                if (TvLog.isEnabled()) {
                    TvLog.logV(Log.tag, "sleep timer timeout")
                }
                // On expiry, playback switches to default content before the timer is cleared and
                // Idle is published.
                PlayerController.openDefaultContent()
                activeTimer = null
                _state.value = SleepTimerState.Idle
            }
            // Running is published right after launch; its start comes from the same NTP clock
            // that remainingMillis reads, so the remaining time starts at the full duration.
            _state.value = SleepTimerState.Running(
                start = ManagerHolder.ntp.currentTimeMillis(),
                activeTimer = timer
            )
            val toastText =
                "${TvApplication.instance.getString(StringRes.sleep_timer_sleep_timer_is_on)} ${timer.name}"
            showToast(toastText, Toast.LENGTH_SHORT)
        }
    }

    companion object {
        // Formats a number of minutes as a localized hours/minutes label
        private fun formatDuration(totalMinutes: Int, resources: Resources): String {
            // For example, 90 minutes gives 1 hour and 30 minutes, so duration_hours_minutes is
            // used; 120 gives 2 and 0, so duration_hours is used; 10 gives 0 hours, so
            // duration_minutes is used.
            val hours = totalMinutes / 60
            val minutes = totalMinutes % 60

            val minutesUnit =
                resources.getQuantityString(
                    PluralsRes.minutes,
                    minutes
                )

            return when {
                hours > 0 -> {
                    val hoursUnit =
                        resources.getQuantityString(
                            PluralsRes.hours,
                            hours
                        )
                    if (minutes != 0) {
                        resources.getString(
                            StringRes.duration_hours_minutes,
                            hours, hoursUnit, minutes, minutesUnit
                        )
                    } else {
                        resources.getString(
                            StringRes.duration_hours,
                            hours, hoursUnit
                        )
                    }
                }

                else -> { // minutes > 0
                    resources.getString(
                        StringRes.duration_minutes,
                        minutes, minutesUnit
                    )
                }
            }
        }

        /**
         * The list is rebuilt on every access from the current resources, and minutes are
         * converted to seconds, so 10 becomes 600.
         */
        val presets: List<TimerInfo>
            get() {
                // Need application context to access resources
                val resources = TvApplication.instance.resources
                return listOf(
                    0, 10, 20, 30, 60, 120
                ).map { minutes ->
                    val name = if (minutes == 0) resources.getString(StringRes.sleep_timer_off)
                    else formatDuration(minutes, resources)

                    TimerInfo(name, minutes * 60)
                }
            }
    }
}
