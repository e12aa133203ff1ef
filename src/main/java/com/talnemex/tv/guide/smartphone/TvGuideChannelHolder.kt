/*
 * Shows one channel's events in a horizontal list that snaps to the start, and reports through
 * onEventSelected when the user snaps onto a different event. bind takes effect only while the
 * list is idle. Otherwise the item waits in pendingItem until the scroll-state listener sees idle
 * and binds it. Shared flags keep programmatic scrolls and rebinding from counting as user
 * choices.
 */
package com.talnemex.tv.guide.smartphone

import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.talnemex.difflist.DiffAdapter
import com.talnemex.difflist.DiffAdapterFactory
import com.talnemex.difflist.Identifiable
import com.talnemex.kotlin.extensions.view.setVisible
import ui.list.EventViewHolder
import app.recyclerview.addScrollStateListener
import app.recyclerview.disableItemAnimations
import app.tvguide.TvGuideChannel

internal class TvGuideChannelHolder<TChannel : Identifiable, TEvent : Identifiable>(
    loading: View,
    unavailable: View,
    private val eventsList: RecyclerView,
    private val onEventSelected: (TEvent) -> Unit,
    private val channelWidth: Int,
    private val registerViewHolder: DiffAdapterFactory.Builder<Unit>.() -> Unit
) {
    private val loadingView: View = loading
    private val unavailableView: View = unavailable

    private val adapter: DiffAdapter = DiffAdapter.create {
        registerViewHolder(this)
        register<Placeholder>(GuideLayoutIds.resId) {
            it.layoutParams.width = channelWidth
            EventViewHolder<Placeholder>(it)
        }
    }

    private val layoutManager: LinearLayoutManager =
        LinearLayoutManager(eventsList.context, LinearLayoutManager.HORIZONTAL, false)

    /**
     * currentItem is always the latest item given to bind, while pendingItem holds it only while
     * binding waits for idle.
     */
    private var currentItem: TvGuideChannel<TChannel, TEvent>? = null
    private var pendingItem: TvGuideChannel<TChannel, TEvent>? = null
    /**
     * Events of the last item actually bound, used to map a snapped adapter position back to an
     * event.
     */
    private var events: List<TEvent>? = null
    private var snapAllowed = false
    private var binding = false
    private var idle = true
    private var scrollPending = false

    init {
        eventsList.layoutManager = layoutManager
        eventsList.adapter = adapter
        eventsList.disableItemAnimations()
        eventsList.isNestedScrollingEnabled = false
        eventsList.setHasFixedSize(true)
        val snapHelper = GravitySnapHelper(Gravity.START, true)
        snapHelper.attachToRecyclerView(eventsList)

        eventsList.addScrollStateListener { newState ->
            val newIdle = newState == RecyclerView.SCROLL_STATE_IDLE
            val newScrollPending = newState == RecyclerView.SCROLL_STATE_DRAGGING
            idle = newIdle
            // Stays true from the first drag until the next idle, so a fling that settles after
            // dragging still counts as a user scroll.
            scrollPending = scrollPending || newScrollPending
            if (newIdle) {
                snapAllowed = scrollPending
                scrollPending = false
                if (snapAllowed) {
                    val pos = snapHelper.findSnapView(layoutManager)?.let { layoutManager.getPosition(it) }
                    val item = currentItem

                    // Reports only a real change, so snapping back onto the already-selected
                    // position, or snapping while bind is running, fires nothing.
                    if (pos != null && item != null && item.selectedPosition != pos) {
                        if (!binding) {
                            events?.getOrNull(pos)
                                ?.let { onEventSelected(it) }
                        }
                    }
                }

                // Applies a bind that was refused while scrolling, and bind clears pendingItem
                // itself because the list is now idle.
                pendingItem?.let { bind(it) }
            }
        }
        eventsList.addItemDecoration(SpacingItemDecoration(0, 15))
    }

    fun bind(item: TvGuideChannel<TChannel, TEvent>) {
        currentItem = item
        // Remember the item to bind once the list becomes idle
        pendingItem = item.takeIf { !idle }

        if (!idle) return

        binding = true
        adapter.setItems(item.events?.minus(Placeholder) ?: emptyList())
        item.selectedPosition
            ?.takeIf {
                val events = item.events
                // Only a position inside the list is scrolled to: with 5 events, positions 0 to 4
                // pass, while null events or position 5 skip the scroll.
                events != null && events.size > it && it >= 0
            }
            ?.also {
                // Clearing the drag marker keeps this programmatic jump from being treated as a
                // user snap.
                scrollPending = false
                layoutManager.scrollToPositionWithOffset(it, 0)
            }

        events = item.events
        snapAllowed = false
        // Null events show only the loading view, an empty list only the unavailable view, and a
        // non-empty list only the events list.
        loadingView.setVisible(item.events == null)
        unavailableView.setVisible(item.events?.isEmpty() == true)
        eventsList.setVisible(item.events?.isEmpty() == false)
        binding = false
    }

    private object Placeholder
}
