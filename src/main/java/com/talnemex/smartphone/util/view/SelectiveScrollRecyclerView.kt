/*
 * A RecyclerView that takes over a touch gesture only when the finger has moved beyond the touch
 * slop along an axis its layout manager can scroll, and that axis is at least as large as the
 * other. Gestures in the other direction stay with child views. The down position of the most
 * recent pointer is stored as the origin. Each move before dragging starts is measured against
 * that origin. Once the list is already dragging, decisions go back to RecyclerView. touchSlop
 * follows whatever slop constant setScrollingTouchSlop is given.
 */
package com.talnemex.smartphone.util.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

// Intercepts a move only when it goes along an axis the layout manager can scroll.
class SelectiveScrollRecyclerView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    companion object

    private var touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    private var initialX = 0
    private var initialY = 0
    /**
     * -1 means no pointer is tracked yet.
     */
    private var activePointerId = -1

    /**
     * Ties count for both axes: with slop 8, dx=20 and dy=5 intercept horizontally, while dx=dy=20
     * satisfies either check.
     */
    private fun shouldInterceptHorizontally(dx: Int, dy: Int): Boolean =
        layoutManager?.canScrollHorizontally() == true && abs(dx) > touchSlop && abs(dx) >= abs(dy)

    private fun shouldInterceptVertically(dx: Int, dy: Int): Boolean =
        layoutManager?.canScrollVertically() == true && abs(dy) > touchSlop && abs(dy) >= abs(dx)

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        return when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = e.getPointerId(0)
                // Adding 0.5 before truncating rounds non-negative coordinates to the nearest
                // pixel.
                initialX = (e.x + 0.5f).toInt()
                initialY = (e.y + 0.5f).toInt()
                super.onInterceptTouchEvent(e)
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                val actionIndex = e.actionIndex
                // A newly pressed pointer becomes the tracked one and resets the origin to its
                // position.
                activePointerId = e.getPointerId(actionIndex)
                initialX = (e.getX(actionIndex) + 0.5f).toInt()
                initialY = (e.getY(actionIndex) + 0.5f).toInt()
                super.onInterceptTouchEvent(e)
            }
            MotionEvent.ACTION_MOVE -> {
                val index = e.findPointerIndex(activePointerId)
                when {
                    // The tracked pointer is absent from this event, so nothing is intercepted.
                    index < 0 -> false
                    scrollState != SCROLL_STATE_DRAGGING -> {
                        val x = (e.getX(index) + 0.5f).toInt()
                        val y = (e.getY(index) + 0.5f).toInt()
                        val dx = x - initialX
                        // The && short-circuits, so super only sees the move, and can start its
                        // own drag, when the axis check passed.
                        val dy = y - initialY
                        (shouldInterceptHorizontally(dx, dy) || shouldInterceptVertically(dx, dy)) && super.onInterceptTouchEvent(
                            e
                        )
                    }
                    else -> super.onInterceptTouchEvent(e)
                }
            }
            else -> super.onInterceptTouchEvent(e)
        }
    }

    override fun setScrollingTouchSlop(
        slopConstant: Int,
    ) {
        super.setScrollingTouchSlop(slopConstant)
        val vc = ViewConfiguration.get(context)
        // Any other constant leaves touchSlop unchanged.
        when (slopConstant) {
            TOUCH_SLOP_DEFAULT -> touchSlop = vc.scaledTouchSlop
            TOUCH_SLOP_PAGING -> touchSlop = vc.scaledPagingTouchSlop
        }
    }
}
