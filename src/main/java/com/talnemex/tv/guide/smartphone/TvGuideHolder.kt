/*
 * Drives a vertical channel list, a horizontal timeline, a selected-time label and a jump-to-now
 * button. render shows a state's channels and moves the timeline to the selected timestamp. While
 * the channel list scrolls, it keeps the previous channels and stores the state, which the scroll
 * listener renders once scrolling stops. Timeline offsets and timestamps are converted through
 * pixelsPerDay, measured from minTime, and both user drags and the live button report through
 * onTimelineScrollTo.
 */
package com.talnemex.tv.guide.smartphone

import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.difflist.DiffAdapter
import com.talnemex.difflist.Identifiable
import app.recyclerview.addScrollStateListener
import app.recyclerview.disableItemAnimations
import app.tvguide.TvGuideChannel
import app.tvguide.TvGuideState
import java.text.DateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

internal class TvGuideHolder<TChannel : Identifiable, TEvent : Identifiable>(
    list: RecyclerView,
    timelineScroll: TvGuideTimelineScrollView,
    currentTimeLabel: TextView,
    liveButton: View,
    adapter: DiffAdapter,
    getCurrentTimeMs: () -> Long,
    private val excludedChannel: Any?,
    private val pixelsPerDay: Int,
    onChannelsScrollIdleStateChanged: (Boolean) -> Unit,
    onTimelineScrollIdleStateChanged: (Boolean) -> Unit,
    private val onTimelineScrollTo: (Date, Boolean) -> Unit,
    private val minTime: Long,
    private val maxTime: Long
) {
    private val channelsList: RecyclerView = list
    private val timelineView: TvGuideTimelineScrollView = timelineScroll
    private val currentTimeLabel: TextView = currentTimeLabel
    private val liveButton: View = liveButton
    private val channelsAdapter: DiffAdapter = adapter
    private val currentTimeProvider: () -> Long = getCurrentTimeMs
    private val onChannelsIdleChanged: (Boolean) -> Unit = onChannelsScrollIdleStateChanged
    private val onTimelineIdleChanged: (Boolean) -> Unit = onTimelineScrollIdleStateChanged
    /**
     * State that arrived while the channels were scrolling, of which only the newest is kept.
     */
    private var pendingState: TvGuideState<TChannel, TEvent>? = null

    private var lastChannels: List<TvGuideChannel<TChannel, TEvent>>? = null
    private var channelsIdle = true

    private val timeFormat: DateFormat by lazy {
        android.text.format.DateFormat.getTimeFormat(channelsList.context)
    }

    private val idleThresholdMs = TimeUnit.MINUTES.toMillis(5)
    private var timelineIdle = true

    init {
        channelsList.disableItemAnimations()
        channelsList.layoutManager = LinearLayoutManager(channelsList.context)
        channelsList.setHasFixedSize(true)

        channelsList.addScrollStateListener { newScrollState ->
            channelsIdle = newScrollState == RecyclerView.SCROLL_STATE_IDLE
            onChannelsIdleChanged(channelsIdle)
            if (channelsIdle) {
                pendingState?.let {
                    pendingState = null
                    render(it)
                }
            }
        }

        val divider = DividerItemDecoration(channelsList.context, DividerItemDecoration.VERTICAL)
        AppCompatResources.getDrawable(channelsList.context, GuideDrawableIds.resId)?.let(divider::setDrawable)
        channelsList.addItemDecoration(divider)

        timelineView.setOnScrollOffsetChangedByUserListener { scrollOffset ->
            val time = (scrollOffset.toFloat() / pixelsPerDay * DateUtils.DAY_IN_MILLIS).toLong() + minTime
            onTimelineScrollTo(Date(time), false)
        }
        timelineView.setOnScrollStateIdleListener { idle ->
            timelineIdle = idle
            onTimelineIdleChanged(timelineIdle)
        }

        liveButton.setOnClickListener {
            // Scroll the timeline to the current time
            val currentTime = Date(currentTimeProvider())
            onTimelineScrollTo(currentTime, true)
        }
    }

    fun render(state: TvGuideState<TChannel, TEvent>) {
        // While idle, the state is shown as it is and any queued state is dropped, since this one
        // is newer.
        val safeState = if (channelsIdle) {
            pendingState = null
            state
        } else {
            // Keep the previously shown items while the list is scrolling
            pendingState = state
            // If nothing has been shown yet, the new state is used unchanged, and lastChannels
            // then keeps repeated renders during one scroll on the same list.
            lastChannels?.let { state.copy(items = it) } ?: state
        }
        lastChannels = safeState.items

        with(safeState) {
            channelsAdapter.setItems(
                if (state.isLoading && state.items.isNotEmpty() && excludedChannel != null) {
                    items - excludedChannel
                } else {
                    items
                }
            )
            // The adapter is attached on the first render only, so later states do not reattach
            // it.
            if (channelsList.adapter != channelsAdapter) {
                channelsList.adapter = channelsAdapter
            }
            currentTimeLabel.text = timeFormat.format(Date(selectedTimestamp))

            if (timelineIdle) {
                // Clamped into minTime..maxTime, so out-of-range times pin the timeline to an end.
                // For example, 12 hours past minTime at 2400 pixels per day gives offset 1200.
                val offsetTime = max(minTime, min(maxTime, selectedTimestamp)) - minTime
                val offsetPixels = (offsetTime.toFloat() / DateUtils.DAY_IN_MILLIS * pixelsPerDay).toInt()
                timelineView.scrollToOffset(offsetPixels)
            }

            val currentTime = currentTimeProvider()
            // Enabled only when the selection is more than five minutes from now, so 3 minutes
            // away disables it and 10 minutes enables it.
            liveButton.isEnabled = abs(currentTime - selectedTimestamp) > idleThresholdMs
        }
    }
}
