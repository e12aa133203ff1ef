/*
 * A horizontal timeline scroller that reports the user's scroll position and touch state to
 * listeners, and can also scroll smoothly to a given offset. When its size changes, it pads both
 * sides by half its width so the content's edges can reach the center. onScrollChanged forwards
 * positions only while onTouchEvent has marked a finger as down, so scrolls made with no finger
 * down are not reported. In right-to-left layouts, offsets are mirrored against the child's width
 * in both directions.
 */
package com.talnemex.tv.guide.smartphone

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView
import com.talnemex.kotlin.extensions.view.isRtl
import androidx.core.view.updatePadding

class TvGuideTimelineScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {
    private var touching = false // is the user touching the view
    private var centerOffset = 0

    private var scrollOffsetListener: (offset: Int) -> Unit = {}
    private var scrollIdleListener: (idle: Boolean) -> Unit = {}

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // This is half the width; for example, a view 1080 px wide gets 540 px of padding on each
        // side.
        centerOffset = w / 2
        // add padding to align the beginning and the end of the scroll view's children at the center of the TvGuideTimelineScrollView,
        // before onLayout places the child at it
        updatePadding(left = centerOffset, right = centerOffset)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (touching) {
            scrollOffsetListener(
                if (isRtl) {
                    // Mirrored for RTL: with a child 3000 px wide, a scroll position of 1000 is
                    // reported as offset 2000.
                    fullWidth - l
                } else {
                    l
                }
            )
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when {
            event.action == MotionEvent.ACTION_DOWN -> touching = true
            event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL -> touching =
                false
        }
        // Runs on every touch event, including moves, and passes true only once an up or cancel
        // has cleared touching.
        scrollIdleListener(!touching)
        return super.onTouchEvent(event)
    }

    // Flinging is disabled.
    override fun fling(velocityX: Int) {
    }

    private val fullWidth: Int
        get() {
            val contentView = getChildAt(0)
            // Zero when no child is attached yet.
            return contentView?.width ?: 0
        }

    fun scrollToOffset(offset: Int) {
        // Uses the same RTL mirroring as onScrollChanged, so an offset sent to the listener can be
        // passed back here to reach the same position.
        smoothScrollTo(if (isRtl) fullWidth - offset else offset, 0)
    }

    fun setOnScrollOffsetChangedByUserListener(listener: (offset: Int) -> Unit) {
        // Replaces any earlier listener, because only one is held.
        this.scrollOffsetListener = listener
    }

    fun setOnScrollStateIdleListener(listener: (idle: Boolean) -> Unit) {
        this.scrollIdleListener = listener
    }
}
