/*
 * Shows a carousel of middle banners and moves it forward one card about every five seconds.
 * bindItem submits the cards to an adapter wrapped in PlayerViewCallbacks and starts the
 * auto-scroll. onRecycle and stop cancel it, and start restarts it. autoScrollJob holds the
 * running loop, so repeated starts never launch a second loop.
 */
package com.talnemex.smartphone.screens.blocks.banners

import app.recyclerview.disableItemAnimations
import app.ui.binding.DiscreteListBinding
import com.talnemex.common.content.banners.items.MiddleBannersList
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.smartphone.screens.createHorizontalCardsAdapter
import com.talnemex.smartphone.screens.main.Router
import com.talnemex.utils.Log
import com.yarolegovich.discretescrollview.DiscreteScrollLayoutManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MiddleBannerBlockViewHolder(
    binding: DiscreteListBinding,
    router: Router,
    pageAnalyticId: () -> String
) : BindingViewHolder<DiscreteListBinding, MiddleBannersList>(binding),
    PlaybackControl {

    companion object

    private val adapter = createHorizontalCardsAdapter(router, pageAnalyticId)
    private val adapterWrapper = PlayerViewCallbacks(adapter)

    /**
     * MainScope runs on the main dispatcher, so the loop touches the list view on the main thread.
     */
    private val scope = MainScope()

    private var autoScrollJob: Job? = null

    init {
        with(binding.listView) {
            disableItemAnimations()
            isNestedScrollingEnabled = false
            setOffscreenItems(2)
            setHasFixedSize(true)
            adapter = adapterWrapper
        }
    }

    /**
     * The loop stops moving at the last card and does not wrap: with 3 cards it goes 0→1→2, then
     * keeps checking every 5 s without moving. runCatching swallows any exception thrown by
     * smoothScrollToPosition.
     */
    private suspend fun autoScroll() {
        while (true) {
            val layoutManager =
                binding.listView.layoutManager as DiscreteScrollLayoutManager

            val finalPosition = layoutManager.currentPosition

            if (layoutManager.itemCount > 0 && finalPosition < layoutManager.itemCount - 1) {
                val nextPosition = finalPosition + 1
                runCatching {
                    binding.listView.smoothScrollToPosition(nextPosition)
                }
            }

            delay(5000)
        }
    }

    /**
     * The first scroll comes 5 s after start, because the launch delays 5 s before autoScroll
     * scrolls, and then each later step waits 5 s.
     */
    private fun startAutoScrolling() {
        if (autoScrollJob == null) {
            autoScrollJob = scope.launch {
                delay(5000)
                autoScroll()
            }
        }
    }

    /**
     * Clearing the field lets the next start launch a fresh loop.
     */
    private fun stopAutoScrolling() {
        autoScrollJob?.cancel()
        autoScrollJob = null
    }

    /**
     * The loop is cancelled before the holder is handed back for reuse.
     */
    override fun onRecycle() {
        Log.debugFor(this, "cancelling autoscroll this=$this")
        stopAutoScrolling()
        super.onRecycle()
    }

    /**
     * Rebinding while a loop is active keeps the existing timer rather than restarting it.
     */
    override fun bindItem(item: MiddleBannersList) {
        adapter.submitItems(item.items)

        Log.debugFor(this, "launching autoscroll this=$this")
        startAutoScrolling()
    }

    override fun start() {
        startAutoScrolling()
    }

    override fun stop() {
        stopAutoScrolling()
    }

}
