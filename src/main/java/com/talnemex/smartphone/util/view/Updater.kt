/*
 * Shows how far the current NTP time has moved through a start–end range on a
 * LinearProgressIndicator. The value is refreshed every five seconds while the view's lifecycle is
 * at least STARTED. setTimeRange only stores the bounds, and the loop picks them up on its next
 * tick. stop cancels the loop. startUpdating returns whether the post was queued; if the view has
 * no lifecycle owner when the post runs, no loop starts.
 */
package com.talnemex.smartphone.util.view

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.talnemex.common.ManagerHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Updater(
    private val indicator: LinearProgressIndicator
) {
    private val updateIntervalMs: Long = 5_000
    private var updateJob: Job? = null
    var startMs: Long? = null
        private set
    var endMs: Long? = null
        private set

    fun startUpdating(): Boolean = with(indicator) {
        post {
            findViewTreeLifecycleOwner()?.lifecycle?.run {
                // Cancels any previous loop so repeated calls don't run two at once.
                updateJob?.cancel()
                updateJob = coroutineScope.launch {
                    repeatOnLifecycle(Lifecycle.State.STARTED) {
                        while (isActive) {
                            val time = ManagerHolder.ntp.currentTimeMillis()
                            val start = startMs
                            val end = endMs
                            withContext(Dispatchers.Main) {
                                // Outside the range, or with either bound unset, the bar is hidden
                                // but keeps its layout space.
                                if (start != null && end != null && start <= time && end >= time) {
                                    max = 100
                                    // Example: start 0, end 10000, time 2500 gives 0.25 × 100 =
                                    // 25. When start equals end and time equals both, the result
                                    // is 0/0, which is NaN, and NaN.toInt() is 0.
                                    progress = (time - start).toFloat().let { itTime ->
                                        (itTime / (end - start) * max)
                                    }.toInt().coerceIn(0, max)
                                    visibility = View.VISIBLE
                                } else {
                                    visibility = View.INVISIBLE
                                }
                            }
                            // The bounds are captured before this wait, so a new range shows on
                            // the next tick.
                            delay(updateIntervalMs)
                        }
                    }
                }
            }
        }
    }

    fun stop() {
        updateJob?.cancel()
        updateJob = null
    }

    fun setTimeRange(start: Long?, end: Long?) {
        startMs = start
        endMs = end
    }

}
