/*
 * Seek bar for the timeshift window that draws a short white tick at the start time of each
 * program inside the window. updateEvents stores the window and the programs in it. updateTicking
 * then decides, from visibility, attachment and whether any programs remain, whether to run a
 * five-second main-looper tick. Each tick turns program starts into fractions of the window in
 * marks and requests a redraw, and onDraw paints those fractions.
 */
package com.talnemex.common.player.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.talnemex.common.content.events.items.ProgramEventItem

class TimeshiftSeekBar(context: Context, attrs: AttributeSet) : AppCompatSeekBar(context, attrs) {

    // Length of the timeshift window
    private var startTime = 0L
    // Offset of the playback position from live
    private var endTime = 0L
    private var events = emptyList<ProgramEventItem>()
    private var marks = emptyList<Float>()
    private val handler = Handler(Looper.getMainLooper())
    private var lastInvalidateTime = 0L
    private val currentTimestamp: Long get() = System.currentTimeMillis() - endTime
    /**
     * Reschedules itself, so it keeps running every five seconds until stopTicking removes it.
     */
    private val tickTask = Runnable {
        updateMarks()
        scheduleInvalidate()
        scheduleTick(5000L)
    }
    /**
     * Starts as false, so the first startTicking schedules a tick.
     */
    private var isTicking = false

    private fun drawMark(canvas: Canvas, x: Float) {
        val mark = Paint()
        mark.color = ContextCompat.getColor(context, android.R.color.white)
        mark.strokeWidth = 2 * resources.displayMetrics.density

        val paddingStart = ViewCompat.getPaddingStart(this@TimeshiftSeekBar)
        val paddingEnd = ViewCompat.getPaddingEnd(this@TimeshiftSeekBar)

        // The fraction is mapped onto the width between paddings: a width of 500 with 10 px
        // paddings puts 0.75 at 10 + 0.75 × 480 = 370.
        val xPxStart = paddingStart + x * (width - (paddingEnd + paddingStart))

        val height: Float = 2 * resources.displayMetrics.density

        canvas.drawLine(xPxStart, (this.height - height) / 2, xPxStart, (this.height + height) / 2, mark)
    }

    private fun markPosition(item: ProgramEventItem, currentTime: Long): Float? {
        // Fraction of the window already passed at the program's start: with a one-hour window, a
        // start 15 minutes before currentTimestamp gives 45/60 = 0.75. Starts outside the window
        // give null.
        return item.startAt.time.takeIf { isInWindow(it) }?.let {
            (it - (currentTime - startTime)).toFloat() / startTime
        }
    }

    /**
     * Half-open window [currentTimestamp − length, currentTimestamp); with a zero length nothing
     * matches, which also keeps markPosition from dividing by zero.
     */
    private fun isInWindow(time: Long): Boolean =
        time < currentTimestamp && time >= currentTimestamp - startTime

    private fun scheduleTick(delay: Long) {
        handler.removeCallbacks(tickTask)
        handler.postDelayed(tickTask, delay)
    }

    // Posted to the view's own handler, not the main-looper one above
    private fun scheduleInvalidate() {
        getHandler().post {
            lastInvalidateTime = System.currentTimeMillis()
            invalidate()
        }
    }

    private fun startTicking() {
        if (!isTicking) {
            isTicking = true
            scheduleTick(0L)
        }
    }

    private fun stopTicking() {
        isTicking = false
        handler.removeCallbacks(tickTask)
    }

    private fun updateMarks() {
        marks = events.filter { it.startAt.time <= currentTimestamp }
            .mapNotNull { markPosition(it, currentTimestamp) }
    }

    private fun updateTicking() {
        if (visibility == View.VISIBLE && ViewCompat.isAttachedToWindow(this)) {
            // Without programs, only one redraw is posted and no tick starts.
            if (events.isEmpty()) {
                scheduleInvalidate()
            } else {
                startTicking()
            }
        } else {
            stopTicking()
        }
    }

    fun updateEvents(startTime: Long, endTime: Long, events: List<ProgramEventItem>) {
        if (events != this.events || startTime != this.startTime || endTime != this.endTime) {
            this.startTime = startTime
            this.endTime = endTime
            // Filtering uses the new window at the moment of the call; later clock movement is
            // handled by markPosition rechecking each start.
            this.events = events.filter { isInWindow(it.startAt.time) }

            updateTicking()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateTicking()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Deferred so the check runs after the detach has finished; run directly,
        // isAttachedToWindow would still be true and the tick would keep going.
        handler.post { updateTicking() }
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        marks.forEach { mark ->
            drawMark(canvas, mark)
        }
    }

    fun setMarks(mark: List<Float>) {
        this.marks = mark
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        updateTicking()
    }

    companion object {
        const val MAX_MARKS = 8
    }
}
