/*
 * Shows how far the NTP clock has moved through a start–end range as a 0–100 bar, recalculated
 * every five seconds while attached and inside the range. setRange, reset and attaching all run
 * updateProgress. showProgress sets fixed values instead and cancels the pending refresh.
 */
package com.talnemex.common.player.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import com.talnemex.common.ManagerHolder
import androidx.core.view.isGone
import kotlin.math.max
import kotlin.math.min

class TimelineProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ProgressBar(context, attrs, defStyleAttr) {

    private var startTime: Long? = null
    private var endTime: Long? = null
    private val intervalMs = 5000L
    private val updateTask = Runnable { updateProgress() }

    private fun updateProgress() {
        // Cancelling first keeps at most one refresh queued, whichever caller arrives here.
        removeCallbacks(updateTask)

        if (!ViewCompat.isAttachedToWindow(this)) {
            return
        }

        val start = startTime
        val end = endTime
        val currentTime = ManagerHolder.ntp.currentTimeMillis()
        // Outside the range the bar hides and no refresh is posted, so it stays hidden until
        // setRange, reset or reattaching.
        if (start == null || end == null || start > currentTime || end < currentTime) {
            isGone = true
        } else {
            max = 100
            // With start 0, end 10000 and now 2500, this gives 100 × 0.25 = 25; the clamp keeps
            // the result within 0 to 100.
            progress = min(
                max(
                    (max * ((currentTime - start) / (end - start).toFloat())).toInt(),
                    0
                ), max
            )
            isGone = false

            postDelayed(updateTask, intervalMs)
        }
    }

    fun reset() {
        startTime = null
        endTime = null
        updateProgress()
    }

    fun showProgress(progress: Int, max: Int) {
        removeCallbacks(updateTask)
        this.progress = progress
        this.max = max
        visibility = View.VISIBLE
    }

    fun setRange(startTime: Long?, endTime: Long?) {
        this.startTime = startTime
        this.endTime = endTime
        updateProgress()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateProgress()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(updateTask)
    }
}
