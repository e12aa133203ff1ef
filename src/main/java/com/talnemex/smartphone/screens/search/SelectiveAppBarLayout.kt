/*
 * Supplies an app bar whose drag behavior lets horizontal swipes pass through to the content
 * instead of intercepting them. getBehavior hands CoordinatorLayout a SelectiveBehavior. That
 * behavior records where the latest pointer went down, then measures each move from that point. It
 * compares the move against the touch slop before falling back to the standard AppBarLayout
 * handling.
 */
package com.talnemex.smartphone.screens.search

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout

import kotlin.math.abs

class SelectiveAppBarLayout(context: Context, attr: AttributeSet?): AppBarLayout(context, attr) {

    /**
     * A new behavior instance is created on each call.
     */
    override fun getBehavior(): CoordinatorLayout.Behavior<AppBarLayout> = SelectiveBehavior()

    // Leaves horizontal swipes to the content instead of dragging the app bar.
    class SelectiveBehavior : AppBarLayout.Behavior {
        // Stays at -1 until the first intercepted event, because the no-argument constructor has
        // no context to read the slop from.
        private var touchSlop = -1

        private var lastTouchX = 0
        private var lastTouchY = 0
        private var activePointerId = -1

        constructor() : super()

        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

        override fun onInterceptTouchEvent(
                parent: CoordinatorLayout,
                child: AppBarLayout,
                ev: MotionEvent
        ): Boolean {
            if (touchSlop < 0) {
                touchSlop = ViewConfiguration.get(parent.context).scaledTouchSlop
            }

            val action = ev.actionMasked
            val pointerIndex = ev.actionIndex
            return when (action) {
                MotionEvent.ACTION_DOWN -> {
                    activePointerId = ev.getPointerId(0)
                    // Coordinates are rounded to the nearest pixel by adding 0.5 before
                    // truncating.
                    lastTouchX = (ev.x + 0.5f).toInt()
                    lastTouchY = (ev.y + 0.5f).toInt()
                    super.onInterceptTouchEvent(parent, child, ev)
                }

                MotionEvent.ACTION_POINTER_DOWN -> {
                    activePointerId = ev.getPointerId(pointerIndex)
                    lastTouchX = (ev.getX(pointerIndex) + 0.5f).toInt()
                    lastTouchY = (ev.getY(pointerIndex) + 0.5f).toInt()
                    super.onInterceptTouchEvent(parent, child, ev)
                }

                MotionEvent.ACTION_MOVE -> {
                    val activePointerIndex = ev.findPointerIndex(activePointerId)
                    // When the tracked pointer is no longer in the event, for example after it
                    // lifts, the move is not intercepted; pointer-up falls to the default branch
                    // and leaves the id unchanged.
                    if (activePointerIndex < 0) return false
                    val x = (ev.getX(activePointerIndex) + 0.5f).toInt()
                    val y = (ev.getY(activePointerIndex) + 0.5f).toInt()
                    // The last touch position is not updated on moves, so dx and dy measure the
                    // total travel since the pointer went down.
                    val dx = x - lastTouchX
                    val dy = y - lastTouchY
                    if (isHorizontalSwipe(dx, dy)) {
                        return false
                    }
                    super.onInterceptTouchEvent(parent, child, ev)
                }

                else -> super.onInterceptTouchEvent(parent, child, ev)
            }
        }

        // With a slop of 8, dx 12 and dy 5 count as horizontal, while dx 6 does not because it
        // stays within the slop.
        private fun isHorizontalSwipe(dx: Int, dy: Int) = abs(dx) > touchSlop && abs(dx) >= abs(dy)
    }

    companion object
}
