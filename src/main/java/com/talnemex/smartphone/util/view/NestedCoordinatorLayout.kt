/*
 * Lets a CoordinatorLayout take part in nested scrolling as a parent, for scrolling children
 * inside it, and as a child, toward its own ancestors. Each incoming parent callback first runs
 * CoordinatorLayout's own handling, then passes the same values upward through a
 * NestedScrollingChildHelper. Results are combined: a scroll or fling counts as accepted or
 * consumed if either side takes it. Pre-scroll consumption is summed. Start and stop calls are
 * paired with the child's own nested-scroll session, so the ancestor chain opens and closes with
 * it. All NestedScrollingChild methods delegate to one helper.
 */
package com.talnemex.smartphone.util.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper

/**
 * Nested scroll for [CoordinatorLayout]
 */
class NestedCoordinatorLayout(context: Context, set: AttributeSet? = null, defStyleAttr: Int = 0): CoordinatorLayout(context, set, defStyleAttr), NestedScrollingChild {

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    /**
     * Declared before the init block on purpose: the init block's property write calls
     * setNestedScrollingEnabled, which needs this helper to be initialized already.
     */
    private var nestedScrollingHelper = NestedScrollingChildHelper(this)

    init {
        isNestedScrollingEnabled = true
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
        // Passes both consumed and unconsumed distances to the ancestor after the layout's own
        // behaviors have reacted; the null offset means window shifts are not reported back.
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null)
    }

    override fun onStartNestedScroll(
        child: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        val consumed = super.onStartNestedScroll(child, target, axes, type)
        // startNestedScroll sits on the left of the || so it always runs and the ancestor session
        // opens even when no behavior accepts. Returning true when either side accepts keeps the
        // child sending events.
        return startNestedScroll(axes) || consumed
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        super.onStopNestedScroll(target, type)
        stopNestedScroll()
    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, isConsumed: Boolean): Boolean {
        val consumed = super.onNestedFling(target, velocityX, velocityY, isConsumed)
        // The upward dispatch is evaluated first, so the ancestor always sees the fling regardless
        // of what the layout's behaviors reported.
        return dispatchNestedFling(velocityX, velocityY, isConsumed) || consumed
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        val consumed = super.onNestedPreFling(target, velocityX, velocityY)
        return dispatchNestedPreFling(velocityX, velocityY) || consumed
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        // Separate zeroed arrays let the own behaviors and the ancestor report independently. The
        // ancestor is offered the full dx/dy, not the remainder. Example: dy=30, behaviors consume
        // 10, ancestor consumes 15, so consumed[1] becomes 25.
        val consumedArrays = Array(2) { IntArray(2) }
        super.onNestedPreScroll(target, dx, dy, consumedArrays[0])
        dispatchNestedPreScroll(dx, dy, consumedArrays[1], null)
        consumed[0] = consumedArrays[0][0] + consumedArrays[1][0]
        consumed[1] = consumedArrays[0][1] + consumedArrays[1][1]
    }

    /**
     * Overload without a type argument; same sequence as the typed version above.
     */
    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int
    ) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed)
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null)
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int): Boolean {
        val consumed = super.onStartNestedScroll(child, target, axes)
        return startNestedScroll(axes) || consumed
    }

    override fun onStopNestedScroll(target: View) {
        super.onStopNestedScroll(target)
        stopNestedScroll()
    }

    override fun onNestedPreScroll(
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        val consumedArrays = Array(2) { IntArray(2) }
        super.onNestedPreScroll(target, dx, dy, consumedArrays[0], type)
        // The helper call carries no type argument, unlike the super call above.
        dispatchNestedPreScroll(dx, dy, consumedArrays[1], null)
        consumed[0] = consumedArrays[0][0] + consumedArrays[1][0]
        consumed[1] = consumedArrays[0][1] + consumedArrays[1][1]
    }

    /**
     * From here on, every NestedScrollingChild method forwards unchanged to the helper.
     */
    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean {
        return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?): Boolean {
        return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)
    }

    override fun hasNestedScrollingParent(): Boolean {
        return nestedScrollingHelper.hasNestedScrollingParent()
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return nestedScrollingHelper.isNestedScrollingEnabled()
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        nestedScrollingHelper.setNestedScrollingEnabled(enabled)
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return nestedScrollingHelper.startNestedScroll(axes)
    }

    override fun stopNestedScroll() {
        nestedScrollingHelper.stopNestedScroll()
    }
}
