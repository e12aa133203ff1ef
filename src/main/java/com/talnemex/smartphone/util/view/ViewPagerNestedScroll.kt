/*
 * Lets horizontally scrollable views inside a ViewPager2 page take horizontal drags instead of the
 * pager. A touch listener on the pager's inner RecyclerView records the down position. On a
 * horizontal move over a scrollable descendant, it turns pager input off and forwards events
 * straight to that descendant. Each forwarded event registers a one-shot scroll-end callback, and
 * a counter re-enables pager input once all of those callbacks have returned. The listener always
 * returns false, so it never intercepts the gesture itself.
 */
package com.talnemex.smartphone.util.view

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

// Detect if the touch hits a nested horizontal listview
// If true, then disable ViewPager and scroll only the listview
private fun findNestedScrollTarget(view: View, x: Float, y: Float, isFirstView: Boolean = true): View? {
    // isFirstView skips the root, so the pager's own horizontally scrolling RecyclerView is never
    // returned as the target.
    if (!isFirstView && x >= 0f && x <= view.width && y >= 0f && y <= view.height && (view.canScrollHorizontally(-1) || view.canScrollHorizontally(1))) {
        return view
    }
    if (view is ViewGroup) {
        for (i in 0..<view.childCount) {
            val child = view.getChildAt(i)
            if (child.isPointInside(x, y)) {
                // Coordinates are shifted into the child's space. For example, x 150 over a child
                // with left 100 becomes 50.
                findNestedScrollTarget(child, x - child.left, y - child.top, false)?.let { return it }
            }
        }
    }
    return null
}

private fun View.isPointInside(x: Float, y: Float): Boolean {
    // A view with left and right both 0, or top and bottom both 0, is treated as not laid out and
    // is never hit.
    return !((left == 0 && right == 0) || (bottom == 0 && top == 0)) &&
            x >= left && x <= right && y >= top && y <= bottom
}

fun ViewPager2.setUpNestedScroll() {
    val view = getChildAt(0) as? RecyclerView ?: return

    view.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {

        private var startX: Float? = null
        private var startY: Float? = null
        private var isHorizontalDrag: Boolean = false
        private var childUnderTouch: View? = null
        private var touchDepth: Int = 0

        override fun onInterceptTouchEvent(v: RecyclerView, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> recordDownPosition(event)
                MotionEvent.ACTION_MOVE -> handleMove(v, event)
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> handleUp(v, event)
            }
            return false
        }

        private fun recordDownPosition(event: MotionEvent) {
            startX = event.x
            startY = event.y
        }

        private fun handleMove(rv: RecyclerView, event: MotionEvent) {
            val sx = startX
            val sy = startY
            // Without a recorded down position, the move is left to the pager.
            if (sx == null || sy == null) {
                this@setUpNestedScroll.isUserInputEnabled = true
                childUnderTouch = null
                super.onInterceptTouchEvent(rv, event)
                return
            }
            // A move more than 5 px sideways from the down point counts as horizontal. The
            // vertical distance is not compared.
            isHorizontalDrag = abs(event.x - sx) > 5f
            childUnderTouch = findNestedScrollTarget(rv, event.x, event.y)

            // Forwarding also requires the pager's list to be idle, so a pager scroll already in
            // progress keeps the gesture.
            if (isHorizontalDrag && childUnderTouch != null && rv.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                this@setUpNestedScroll.isUserInputEnabled = false
                dispatchTouchEventToChild(event)
            } else {
                this@setUpNestedScroll.isUserInputEnabled = true
                childUnderTouch = null
                super.onInterceptTouchEvent(rv, event)
            }
        }

        private fun handleUp(rv: RecyclerView, event: MotionEvent) {
            startX = null
            startY = null
            // When a gesture has already been forwarded, its up or cancel event is forwarded too,
            // so the child receives a complete event stream.
            if (childUnderTouch != null) {
                this@setUpNestedScroll.isUserInputEnabled = false
                dispatchTouchEventToChild(event)
            } else {
                this@setUpNestedScroll.isUserInputEnabled = true
                childUnderTouch = null
                super.onInterceptTouchEvent(rv, event)
            }
        }

        private fun dispatchTouchEventToChild(event: MotionEvent) {
            childUnderTouch?.dispatchTouchEvent(event)
            // Each forwarded event adds one to the count and registers its own scroll-end
            // callback. For example, three forwarded moves raise the count to 3, and pager input
            // returns only after the third callback.
            touchDepth++
            childUnderTouch?.whenScrollEnds(::postEnableUserInput)
        }

        // Re-enables pager input once every dispatched gesture has finished scrolling
        private fun postEnableUserInput() {
            if (touchDepth != 0) {
                touchDepth--
            }
            // The guard above keeps the count from going below zero, so extra callbacks still
            // leave pager input enabled.
            if (touchDepth == 0) {
                this@setUpNestedScroll.isUserInputEnabled = true
            }
        }
    })
}

/**
 * A RecyclerView reports the end of a scroll through its scroll state. Any other view reports it
 * through view tree scroll changes via ScrollChangedListener.
 */
private fun View.whenScrollEnds(onScrollEnd: () -> Unit) {
    when (this) {
        is RecyclerView -> addRecyclerScrollEndListener(onScrollEnd)
        else -> addViewScrollEndListener(onScrollEnd)
    }
}

private fun View.addViewScrollEndListener(onScrollEnd: () -> Unit) {
    viewTreeObserver.addOnScrollChangedListener(ScrollChangedListener(this, onScrollEnd))
}

private fun RecyclerView.addRecyclerScrollEndListener(onScrollEnd: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Posting runs the callback after the current scroll-state dispatch. Removing the
                // listener right after makes it fire only once.
                post {
                    onScrollEnd()
                }
                removeOnScrollListener(this)
            }
        }
    })
}
