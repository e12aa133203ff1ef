/*
 * Shows a horizontal carousel of banner cards and moves it forward on its own every five seconds.
 * The card adapter is wrapped in an InfiniteScrollAdapter, and that wrapper is what the
 * DiscreteScrollView gets. bindItem submits the banners and posts autoScrollRunnable on the scroll
 * view. Each step smooth-scrolls one position and posts itself again, until the last position is
 * reached, cancelAutoScroll removes it, or onRecycle clears autoScrollEnabled. While the cards
 * scroll, a foreground overlay colour fades in on the outgoing card and out on the incoming one.
 */
package com.talnemex.smartphone.screens.blocks.banners

import android.animation.ArgbEvaluator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.common.content.banners.v1.BannersV1List
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.createHorizontalCardsAdapter
import com.talnemex.smartphone.screens.main.Router
import com.yarolegovich.discretescrollview.DiscreteScrollView
import app.recyclerview.disableItemAnimations
import res.CommonColorResources
import res.ViewIds
import kotlin.math.absoluteValue

class BannersBlockViewHolder(
    router: Router,
    view: View,
    pageAnalyticId: () -> String,
) : DiffListViewHolder<BannersV1List>(view) {

    /**
     * Cards are submitted to this inner adapter, while the scroll view only sees the scrollAdapter
     * wrapper around it.
     */
    private val adapter = createHorizontalCardsAdapter(router, pageAnalyticId)
    private val scrollAdapter = InfiniteScrollAdapter(adapter)
    private val argbEvaluator = ArgbEvaluator()
    private val overlayColor = ContextCompat.getColor(itemView.context, CommonColorResources.bannerOverlay)

    private val scrollView: DiscreteScrollView = view.requireViewById<DiscreteScrollView>(ViewIds.bannersScroll).apply {
        disableItemAnimations()
        isNestedScrollingEnabled = false
        setHasFixedSize(true)
        this.adapter = scrollAdapter
        setOffscreenItems(2)
        // Once a card settles, its overlay is cleared so it does not stay tinted at the last
        // mid-scroll fraction.
        addOnItemChangedListener { holder, _ -> holder?.resetOverlay() }
        addScrollListener { progress, _, _, current, next ->
            current?.applyOverlay(evaluateColor(progress.absoluteValue, Color.TRANSPARENT, overlayColor))
            next?.applyOverlay(evaluateColor(progress.absoluteValue, overlayColor, Color.TRANSPARENT))
        }
        setItemTransitionTimeMillis(200)
        // Runs on every touch event, so a held finger keeps removing the step and none is pending
        // until release.
        setOnTouchListener { _, ev ->
            // drop current scheduled task
            cancelAutoScroll()

            // schedule a new one when user stop scrolling
            if (ev.action == MotionEvent.ACTION_CANCEL || ev.action == MotionEvent.ACTION_UP) {
                scheduleAutoScroll()
            }

            // let other handlers process the event
            false
        }
    }

    /**
     * Checked inside the runnable, so a step that still runs after onRecycle does nothing.
     */
    private var autoScrollEnabled = false
    private val autoScrollRunnable = Runnable { autoScrollStep() }

    override fun onRecycle() {
        autoScrollEnabled = false
        cancelAutoScroll()
        super.onRecycle()
    }

    override fun bindItem(item: BannersV1List) {
        cancelAutoScroll()

        // a list of at most one banner is repeated
        (if (item.items.size > 1) {
            item.items
        } else {
            (item.items + item.items)
        }).let {
            adapter.submitItems(it)
        }

        // The flag is set before the step can run, because the posted runnable only runs later
        // from the view's message queue.
        scheduleAutoScroll()
        autoScrollEnabled = true
    }

    private fun autoScrollStep() {
        if (autoScrollEnabled) {
            advanceToNextItem()
        }
    }

    private fun advanceToNextItem() {
        // drop current scheduled task
        cancelAutoScroll()

        // move to the next adapter position
        val count = scrollView.layoutManager?.itemCount ?: 0
        // itemCount is 0 when there is no layout manager, and then nothing is scheduled.
        if (count > 0) {
            val current = scrollView.currentItem
            // At the last position no new step is posted, e.g. count 4, current 3 -> 4 is not < 4;
            // auto-scroll then waits for a touch or a rebind.
            val next = (current + 1).takeIf { it < count } ?: return
            // If smoothScrollToPosition throws, scheduleAutoScroll is skipped and the chain of
            // steps ends.
            runCatching {
                scrollView.smoothScrollToPosition(next)
                // schedule a new one task
                scheduleAutoScroll()
            }
        }
    }

    /**
     * Only FrameLayout item views get an overlay; other view types are left untouched.
     */
    private fun RecyclerView.ViewHolder.resetOverlay() {
        (itemView as? FrameLayout)?.foreground = ColorDrawable(Color.TRANSPARENT)
    }

    private fun RecyclerView.ViewHolder.applyOverlay(@ColorInt overlay: Int) {
        (itemView as? FrameLayout)?.foreground = ColorDrawable(overlay)
    }

    private fun evaluateColor(
        percent: Float,
        @ColorInt startValue: Int,
        @ColorInt endValue: Int,
    ): Int {
        // ArgbEvaluator blends every channel, alpha included, and returns Any, hence the cast.
        return argbEvaluator.evaluate(percent, startValue, endValue) as Int
    }

    private fun scheduleAutoScroll() {
        scrollView.postDelayed(autoScrollRunnable, AUTOSCROLL_DELAY)
    }

    private fun cancelAutoScroll() {
        scrollView.removeCallbacks(autoScrollRunnable)
    }

    companion object {
        /**
         * Delay in milliseconds between two automatic steps, and after the user lifts a finger.
         */
        private const val AUTOSCROLL_DELAY = 5000L
    }
}
