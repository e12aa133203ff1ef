/*
 * Tracks which list rows are visible and keeps at most one big banner selected for video playback.
 * A scroll listener passes the first and last visible positions to updateVisibleRange. When they
 * change, startPlayback keeps the current banner if it is still in range. Otherwise it pauses that
 * banner and selects the first visible BigBannerBlockViewHolder whose item has video, either
 * scheduling playback or requesting the stream through loadStream. The owner forwards lifecycle
 * calls to onPause, onResume and onHolderDetached. playingPosition is -1 while nothing is
 * selected.
 */
package com.talnemex.smartphone.screens.blocks.banners

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recyclerview.addOnScrolledListener
import com.talnemex.utils.Log

class PreviewPlaybackHolder(
    private val list: RecyclerView,
    private val loadStream: (String) -> Unit
) {
    /**
     * Both bounds start at -1 until the first scroll callback reports a range.
     */
    private var firstVisiblePosition: Int = -1
    private var lastVisiblePosition: Int = -1
    private var playingPosition: Int = -1

    /**
     * Gives null when nothing is selected, or when the row at that position is not attached or is
     * not a BigBannerBlockViewHolder.
     */
    private val playingHolder: BigBannerBlockViewHolder?
        get() =
            if (playingPosition < 0) null
            else {
                list.findViewHolderForAdapterPosition(playingPosition)
                        as? BigBannerBlockViewHolder
            }

    init {
        list.addOnScrolledListener {
            // The list must use a LinearLayoutManager, or this cast throws.
            val layoutManager = list.layoutManager as LinearLayoutManager

            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

            updateVisibleRange(firstVisibleItemPosition, lastVisibleItemPosition)
        }
    }

    private fun updateVisibleRange(first: Int, last: Int) {
        // Scroll callbacks fire often, so selection runs only when the visible range actually
        // changes.
        if (firstVisiblePosition == first && lastVisiblePosition == last) return

        firstVisiblePosition = first
        lastVisiblePosition = last
        startPlayback()
    }

    private fun startVisibleBanners() {
        // The loop covers one row past the last visible one: visible 2..4 visits 2..5, and it
        // stops early once the position reaches the adapter's item count.
        for (position in firstVisiblePosition..lastVisiblePosition + 1) {
            val adapterSize = list.adapter?.itemCount ?: 0
            if (adapterSize <= position) break

            list.findViewHolderForAdapterPosition(position)
                ?.takeIf { it is PlaybackControl }
                ?.let { (it as PlaybackControl).start() }
        }
    }

    private fun stopVisibleBanners() {
        for (position in firstVisiblePosition..lastVisiblePosition + 1) {
            val adapterSize = list.adapter?.itemCount ?: 0
            if (adapterSize <= position) break

            list.findViewHolderForAdapterPosition(position)
                ?.takeIf { it is PlaybackControl }
                ?.let { (it as PlaybackControl).stop() }
        }
    }

    private fun startPlayback() {
        // The selected banner is kept while it stays in range: playing 3 with visible 2..5 returns
        // here.
        if (firstVisiblePosition <= playingPosition && playingPosition <= lastVisiblePosition) {
            return
        }

        stopPlayback()
        // The selection is reset before the search, so if no visible row has video, nothing stays
        // selected.
        playingPosition = -1

        for (position in firstVisiblePosition..lastVisiblePosition) {
            val holder = list.findViewHolderForAdapterPosition(position)
                    as? BigBannerBlockViewHolder ?: continue
            val item = holder.getItemAt() ?: continue
            if (item.video == null) continue

            // The position is marked as playing whether or not the stream is loaded, so later
            // scrolls that keep it visible do not request it again.
            if (item.streamItem != null) {
                Log.debugFor(this, "stream loaded, start playback ${item.id}")
                holder.schedulePlayback()
            } else {
                Log.debugFor(this, "loading stream for banner ${item.id}")
                loadStream(item.id)
            }

            playingPosition = position
            break
        }
    }

    fun onPause() {
        pausePlayback()
        stopVisibleBanners()
    }

    fun onResume() {
        resumePlayback()
        startVisibleBanners()
    }

    /**
     * Reselects when nothing is selected, or when the detached holder is the one at the playing
     * position.
     */
    fun onHolderDetached(holder: BigBannerBlockViewHolder) {
        // Look for another banner to play when nothing plays or the playing one is detached.
        if (playingPosition == -1 || playingPosition >= 0 && list.findViewHolderForAdapterPosition(playingPosition) == holder) {
            stopPlayback()
            playingPosition = -1
            startPlayback()
        }
    }

    /**
     * Calls pausePlayback on the selected holder, while onPause goes through
     * pauseSelectedPlayback.
     */
    private fun stopPlayback() {
        playingHolder?.pausePlayback()
    }

    private fun resumePlayback() {
        playingHolder?.schedulePlayback()
    }

    private fun pausePlayback() {
        playingHolder?.pauseSelectedPlayback()
    }
}
