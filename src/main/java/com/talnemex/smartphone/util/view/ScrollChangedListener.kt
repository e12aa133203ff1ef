/*
 * Detects when a horizontal scroll has ended. Each scroll change reposts a check for the next
 * animation frame. The check calls onScrollEnd once scrollX is the same on two consecutive runs,
 * then removes this listener from the view tree observer, so the end is reported only once.
 */
package com.talnemex.smartphone.util.view

import android.view.View
import android.view.ViewTreeObserver

internal class ScrollChangedListener(
    private val view: View,
    private val onScrollEnd: () -> Unit,
) : ViewTreeObserver.OnScrollChangedListener {

    private val postScrollCheck = PostScrollCheck(view, onScrollEnd, this)

    /**
     * Every scroll change reschedules the check on the next animation frame.
     */
    override fun onScrollChanged() {
        view.removeCallbacks(postScrollCheck)
        view.postOnAnimation(postScrollCheck)
    }

    private class PostScrollCheck(
        private val view: View,
        private val onScrollEnd: () -> Unit,
        private val listener: ViewTreeObserver.OnScrollChangedListener,
    ) : Runnable {
        private var lastScrollX = 0

        override fun run() {
            val scrollX = view.scrollX
            // lastScrollX starts at 0, so the first check on a view resting at scrollX 0 ends the
            // scroll immediately.
            if (scrollX == lastScrollX) {
                onScrollEnd()
                view.removeCallbacks(this)
                view.viewTreeObserver.removeOnScrollChangedListener(listener)
            } else {
                lastScrollX = view.scrollX
                view.removeCallbacks(this)
                view.postOnAnimation(this)
            }
        }
    }
}
