/*
 * Runs one carousel block of big banners inside a RecyclerView, showing the banner items of a
 * BigBannersList through a DiffAdapter that is wrapped in PlayerViewCallbacks. While a swipe is in
 * progress, scroll callbacks tint the leaving and arriving banners with the accent color. Once a
 * scroll settles on a new position, the listener stops playback on the old banner, resumes it on
 * the new one, restarts auto-scroll and reports the change through onVisibleItemChanged.
 * Auto-scroll is a MainScope coroutine that waits for one banner's delay and then advances one
 * step. bindItem enables it, start and stop toggle it, any touch cancels it, and onRecycle
 * disables it and resets the position.
 */
package com.talnemex.smartphone.screens.blocks.banners

import android.animation.ArgbEvaluator
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.analytics.AnalyticEvents
import com.talnemex.analytics.AnalyticsSender
import com.talnemex.common.content.banners.items.BigBannerItem
import com.talnemex.common.content.banners.items.BigBannersList
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.difflist.DiffAdapter
import com.talnemex.smartphone.screens.createHorizontalCardsAdapter
import com.talnemex.smartphone.screens.main.Router
import com.talnemex.utils.Log
import com.yarolegovich.discretescrollview.DiscreteScrollLayoutManager
import app.ui.binding.DiscreteListBinding
import app.recyclerview.addOnScrolledListener
import app.recyclerview.disableItemAnimations
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import res.CommonColorResources
import res.LayoutIds
import res.ViewIds
import kotlin.math.abs

class BigBannerBlockViewHolder(
    binding: DiscreteListBinding,
    private val router: Router,
    private val pageAnalyticId: () -> String,
    onVisibleItemChanged: (position: Int, holder: BigBannerBlockViewHolder) -> Unit,
) : BindingViewHolder<DiscreteListBinding, BigBannersList>(binding), PlaybackControl {

    /**
     * Adapter position of the banner that owns playback. It is reset to 0 on recycle and re-read
     * from the layout manager on bind.
     */
    private var selectedPosition = 0
    private var autoScrollJob: Job? = null
    /**
     * Only bindItem sets this and only onRecycle clears it. While it is false, startAutoScrolling
     * just cancels, so start() before binding never scrolls.
     */
    private var autoScrollEnabled = false
    private var userScrolling: Boolean = false
    private val adapter: DiffAdapter = createHorizontalCardsAdapter(router) {
        register<BigBannerItem>(LayoutIds.bigBanner) {
            BigBannerViewHolder(it, {
                userScrolling = false
            }, {
                userScrolling = true
            }) { item ->
                Log.debug(this) { "navigate to deeplink ${item.deeplink}" }
                // A banner without a deeplink does nothing on click: no analytics event is sent
                // and there is no navigation.
                item.deeplink?.let {
                    AnalyticsSender.sendEvent(AnalyticEvents.banner(item.id, pageAnalyticId(), false))
                    router.navigateToDeeplink(it)
                }
            }
        }
    }
    private val wrappedAdapter = PlayerViewCallbacks(adapter)
    private val scope = MainScope()
    private val accentColor = ContextCompat.getColor(itemView.context, CommonColorResources.accent)
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posted by schedulePlayback, this resumes the selected banner's playback; it does not scroll.
     */
    private val autoScrollRunnable = Runnable { startPlayback() }
    private val argbEvaluator = ArgbEvaluator()

    init {
        with(binding.listView) {
            disableItemAnimations()
            @Suppress("DEPRECATION")
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
            setOffscreenItems(2)
            adapter = wrappedAdapter
            // Every touch cancels auto-scroll. onTouch returns false, so the list still receives
            // the gesture.
            setOnTouchListener(::onTouch)
            addOnItemChangedListener(::resetForeground)
            addScrollListener(::onScrolled)
            addOnScrolledListener {
                post {
                    (binding.listView.layoutManager as DiscreteScrollLayoutManager).let {
                        val newSelectedPosition = it.currentPosition
                        // Unchanged or out-of-range positions, such as a negative one, are
                        // ignored, so repeated scroll events for the same item do nothing.
                        if (newSelectedPosition != selectedPosition && newSelectedPosition >= 0 && newSelectedPosition < it.itemCount) {
                            Log.debug(this) { "banner block scrolled, new selected position=$newSelectedPosition starting playback" }

                            (this.findViewHolderForAdapterPosition(selectedPosition) as? BigBannerViewHolder)?.stopPlayback()

                            // The old holder is stopped before this assignment because its lookup
                            // uses the previous selectedPosition.
                            selectedPosition = newSelectedPosition
                            // Cancelling and relaunching restarts the delay for the new banner.
                            // For example, a swipe 5 s into a 6 s wait gives the new banner a full
                            // 6 s.
                            startAutoScrolling()
                            startPlayback()
                            onVisibleItemChanged(newSelectedPosition, this@BigBannerBlockViewHolder)
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears any tint onScrolled left on the item that became current.
     */
    private fun resetForeground(viewHolder: RecyclerView.ViewHolder?, direction: Int) {
        viewHolder?.itemView?.findViewById<FrameLayout>(ViewIds.layout)?.foreground = ColorDrawable(0)
    }

    /**
     * Taking abs makes both swipe directions look the same. At progress 0.25 the old banner is 25%
     * of the way to accent and the new one is 75% accent, so the new banner clears as the old one
     * darkens.
     */
    private fun onScrolled(rawProgress: Float, oldPosition: Int, newPosition: Int, oldHolder: RecyclerView.ViewHolder?, newHolder: RecyclerView.ViewHolder?) {
        val progress = abs(rawProgress)
        oldHolder?.itemView?.findViewById<FrameLayout>(ViewIds.layout)?.foreground = ColorDrawable(evaluateColor(progress, 0, accentColor))
        newHolder?.itemView?.findViewById<FrameLayout>(ViewIds.layout)?.foreground = ColorDrawable(evaluateColor(progress, accentColor, 0))
    }

    private fun startAutoScrolling() {
        autoScrollJob?.cancel()
        if (autoScrollEnabled) {
            autoScrollJob = scope.launch { autoScroll() }
        }
    }

    private fun startPlayback() {
        // Returns early when the delayed runnable fires after the block has left the window.
        if (!binding.root.isAttachedToWindow) return
        val holder = binding.listView.findViewHolderForAdapterPosition(selectedPosition)
        Log.debug(this) { "start playback id=${item?.id} starting playback" }
        (holder as? BigBannerViewHolder)?.resumePlayback()
    }

    private fun stopAutoScrolling() {
        autoScrollJob?.cancel()
        autoScrollJob = null
    }

    /**
     * Advances only one step. The next step is launched by the scroll listener after the position
     * changes, so rotation stops at the last item. For example, with 3 items at position 2, it
     * returns at once.
     */
    private suspend fun autoScroll() {
        Log.debug(this) { "autoScroll() this=$this" }
        val layoutManager = binding.listView.layoutManager as DiscreteScrollLayoutManager
        val currentPosition = layoutManager.currentPosition
        if (!layoutManager.itemCount.canScrollForward(currentPosition)) return

        // The delay comes from the visible holder at selectedPosition, which can differ from
        // currentPosition. It is 6000 ms when that holder is not laid out or its delay is null.
        val delayTime = getItemAt()?.rotationDelayMs ?: 6000L
        delay(delayTime)
        // Any exception thrown by the scroll call is swallowed.
        runCatching { binding.listView.smoothScrollToPosition(currentPosition + 1) }
    }

    private fun snapToSelected() {
        with(binding.listView) {
            post {
                val layoutManager = layoutManager as DiscreteScrollLayoutManager
                layoutManager.apply {
                    val currentPosition = this.currentPosition
                    val otherPosition = nextPosition
                    val itemsCount = itemCount
                    // Acts only while a scroll is pending toward another position: it jumps to
                    // currentPosition and then straight to the item after it, so a stopped list
                    // does not stay between items.
                    if (currentPosition.shouldAdvance(otherPosition, itemsCount)) {
                        with(this@with) {
                            scrollToPosition(currentPosition)
                            scrollToPosition(currentPosition + 1)
                        }
                    }
                }
            }
        }
    }

    fun pausePlayback() {
        (binding.listView.findViewHolderForAdapterPosition(selectedPosition) as? BigBannerViewHolder)?.stopPlayback()
    }

    fun schedulePlayback() {
        // Removing the pending runnable first means calls closer than 500 ms apart leave only one
        // startPlayback.
        handler.removeCallbacks(autoScrollRunnable)
        handler.postDelayed(autoScrollRunnable, 500L)
    }

    fun pauseSelectedPlayback() {
        (binding.listView.findViewHolderForAdapterPosition(selectedPosition) as? BigBannerViewHolder)?.stopPlayback()
    }

    override fun start() {
        startAutoScrolling()
    }

    override fun stop() {
        // The snap is posted, so it runs after the job is cancelled on the next line.
        snapToSelected()
        stopAutoScrolling()
    }

    override fun onRecycle() {
        autoScrollEnabled = false
        stopAutoScrolling()
        // Dropping the pending runnable keeps it from resuming a holder that is about to be
        // rebound.
        handler.removeCallbacks(autoScrollRunnable)
        selectedPosition = 0
        super.onRecycle()
    }

    override fun bindItem(newItem: BigBannersList) {
        // This must be set before startAutoScrolling below, or the first job would not launch.
        autoScrollEnabled = true
        adapter.setItems(newItem.items)
        (binding.listView.layoutManager as DiscreteScrollLayoutManager).let {
            // currentPosition can be negative before layout, so it is clamped to 0.
            selectedPosition = it.currentPosition.coerceAtLeast(0)
            startAutoScrolling()
        }
    }

    /**
     * Reads the item from the laid-out holder, not from item.items, so an off-screen index returns
     * null even when the list contains it.
     */
    fun getItemAt(offset: Int = 0): BigBannerItem? {
        val items = item?.items
        val index = selectedPosition + offset
        return if (items != null && index >= 0) {
            (binding.listView.findViewHolderForAdapterPosition(index) as? BigBannerViewHolder)?.item
        } else {
            null
        }
    }

    // Receiver is the items count; true when there is an item after the given position.
    private fun Int.canScrollForward(position: Int): Boolean =
        this > 0 && position < this - 1

    /**
     * The receiver is the current position. With 4 items and current 1, next 2 gives true. Next -1
     * or next 1 gives false, and current 3 gives false.
     */
    private fun Int.shouldAdvance(otherPosition: Int, itemsCount: Int) =
        itemsCount.canScrollForward(this)
                && otherPosition != -1
                && otherPosition != this

    private fun onTouch(view: View, event: MotionEvent?): Boolean {
        stopAutoScrolling()
        return false
    }

    /**
     * Interpolates each ARGB channel: fraction 0 gives startColor and fraction 1 gives endColor.
     */
    private fun evaluateColor(fraction: Float, startColor: Int, endColor: Int) =
        argbEvaluator.evaluate(fraction, startColor, endColor) as Int

    companion object
}
