/*
 * Shows a competition's events in a horizontal carousel next to a strip of days, and keeps the two
 * in step in both directions. When a day is picked by tap or page change, it becomes selectedDay,
 * the day rows are rebuilt with selection flags, and the events list scrolls to that day. When a
 * user drag on the events list settles, the selected day is worked out again from the visible time
 * range, and the day strip scrolls to it. selectedDay, userScrolling and daysAttached are shared
 * across these paths, and bindItem must run first because most helpers return early while item is
 * null.
 */
package com.talnemex.smartphone.screens.blocks.sport

import ag.DimenRes
import ag.LayoutIds
import ag.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recyclerview.addScrollStateListener
import app.recyclerview.disableItemAnimations
import app.ui.binding.CarouselBinding
import com.talnemex.common.content.events.items.Day
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.common.content.sport.CompetitionEventsCalendarItem
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.difflist.DiffAdapter
import com.talnemex.difflist.ItemWithSelection
import com.talnemex.tv.guide.core.data.Interval
import com.yarolegovich.discretescrollview.transform.ScaleTransformer
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import android.view.Gravity
import android.view.View

class CompetitionCalendarViewHolder(
    itemView: View,
    private val onMoreClick: (CompetitionEventsCalendarItem) -> Unit,
    private val onEventClick: (ProgramEventItem) -> Unit
) : BindingViewHolder<CarouselBinding, CompetitionEventsCalendarItem>(CarouselBinding.bind(itemView)) {

    /**
     * Set once the days list gets its adapter from bind, after which attachDaysAdapter returns
     * early.
     */
    private var daysAttached = false
    /**
     * Both sync directions compare against this value first, so a selection that is already
     * applied does not trigger another round of scrolling.
     */
    private var selectedDay: Day? = null
    /**
     * Set only by a drag, so the events list's own programmatic smooth scrolls settle to idle
     * without recomputing the selected day.
     */
    private var userScrolling = false

    private val eventsAdapter = DiffAdapter.create {
        register<ProgramEventItem>(LayoutIds.list_item_program_event_carousel) {
            ProgramEventViewHolder(it, onEventClick)
        }
    }

    private val daysAdapter = DiffAdapter.create {
        register<ItemWithSelection<Day>>(LayoutIds.item_competition_event_calendar_day) {
            DayViewHolder(it) { item ->
                if (selectedDay != item.item) {
                    selectedDay = item.item
                    updateDaysList()
                    scrollDaysToSelectedDay(true)
                    scrollEventsToSelectedDay(true)
                }
            }
        }
    }

    private val itemSpacing: Int = resources.getDimensionPixelSize(DimenRes.normal)

    /**
     * Kept as a field because getVisibleInterval reads visible positions from it and
     * scrollEventsTo uses its offset scroll.
     */
    private val eventsLayoutManager = LinearLayoutManager(binding.events.context, LinearLayoutManager.HORIZONTAL, false)

    init {
        with(binding) {
            button.setOnClickListener(this@CompetitionCalendarViewHolder::onMoreClicked)
            label.setOnClickListener(this@CompetitionCalendarViewHolder::onMoreClicked)
            events.layoutManager = eventsLayoutManager
            events.adapter = eventsAdapter
            days.disableItemAnimations()
            days.isNestedScrollingEnabled = false
            days.setHasFixedSize(true)
            days.setItemTransitionTimeMillis(200)
            days.setItemTransformer(ScaleTransformer.Builder().setMinScale(0.9f).build())
            // Page changes on the day strip, from swipes or from scrollDaysToPosition, arrive at
            // onDayPageSelected.
            days.addOnItemChangedListener(::onDayPageSelected)
            events.addScrollStateListener { newState ->
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> userScrolling = true
                    // Only an idle state that follows a drag counts; a fling that continues after
                    // the drag also ends here.
                    RecyclerView.SCROLL_STATE_IDLE -> if (userScrolling) {
                        userScrolling = false
                        updateSelectedDay()
                    }
                }
            }
            GravitySnapHelper(Gravity.START).attachToRecyclerView(binding.events)
        }
    }

    private fun scrollDaysToPosition(smooth: Boolean, position: Int) {
        if (smooth) {
            binding.days.smoothScrollToPosition(position)
        } else {
            binding.days.scrollToPosition(position)
        }
    }

    /**
     * The adapter is attached only once an item exists, so the first jump to the selected day has
     * rows to land on; later binds keep the same adapter.
     */
    private fun attachDaysAdapter() {
        if (daysAttached) return
        if (binding.days.adapter != daysAdapter && item != null) {
            binding.days.adapter = daysAdapter
            daysAttached = true
            scrollDaysToSelectedDay(false)
        }
    }

    /**
     * For example, days [Mon, Tue] with Tue selected become [(Mon, false), (Tue, true)].
     */
    private fun updateDaysList() {
        val item = item ?: return
        val days = item.days.map {
            ItemWithSelection(it, it == selectedDay)
        }
        daysAdapter.submitItems(days)
    }

    /**
     * Prefers fully visible events and falls back to partly visible ones. The start comes from the
     * first event's startAt and the end from the last event's endAt. If either lookup misses,
     * because there is no item, the list is empty, or a position is NO_POSITION (which getOrNull
     * turns into null), the result is Interval(0, 0).
     */
    private fun getVisibleInterval(): Interval {
        val start = with(eventsLayoutManager) {
            val startPosition = findFirstCompletelyVisibleItemPosition().takeIf { it != RecyclerView.NO_POSITION }
                ?: findFirstVisibleItemPosition()
            item?.events?.getOrNull(startPosition)?.startAt
        }
        val end = with(eventsLayoutManager) {
            val endPosition = findLastCompletelyVisibleItemPosition().takeIf { it != RecyclerView.NO_POSITION }
                ?: findLastVisibleItemPosition()
            item?.events?.getOrNull(endPosition)?.endAt
        }
        return if (start == null || end == null) {
            Interval(0, 0)
        } else {
            Interval(start, end)
        }
    }

    /**
     * Unlike a tap, this does not scroll the day strip, which is already on that page.
     */
    private fun onDayPageSelected(holder: RecyclerView.ViewHolder?, position: Int) {
        val selectedDay = item?.days?.getOrNull(position)
        if (selectedDay != null && selectedDay != this.selectedDay) {
            this.selectedDay = selectedDay
            updateDaysList()
            scrollEventsToSelectedDay(true)
        }
    }

    /**
     * For example, with Mon selected and the view starting on Wed at 10:00, the first day whose
     * endAt is at or after that start is chosen, which is Wed. An interval that overlaps the
     * selected day leaves the selection unchanged.
     */
    private fun updateSelectedDay() {
        val day = selectedDay ?: return
        val visibleInterval = getVisibleInterval()
        val targetDay = when {
            // Scrolled forward past the selected day
            visibleInterval.start > day.endAt -> item?.days?.firstOrNull { it.endAt >= visibleInterval.start }
            // Scrolled backward before the selected day
            visibleInterval.end < day.startAt -> item?.days?.lastOrNull { it.startAt <= visibleInterval.end }
            else -> null
        }
        if (targetDay != null) {
            selectedDay = targetDay
            updateDaysList()
            scrollDaysToSelectedDay(true)
        }
    }

    /**
     * A position at or past the adapter's count is ignored. A non-smooth scroll places the target
     * at the list's start edge with zero offset.
     */
    private fun scrollEventsTo(position: Int, smooth: Boolean) {
        if (position < eventsAdapter.itemCount) {
            if (smooth) {
                binding.events.smoothScrollToPosition(position)
            } else {
                eventsLayoutManager.scrollToPositionWithOffset(position, 0)
            }
        }
    }

    /**
     * Scrolls only when the visible range lies wholly outside the selected day. When nothing is
     * laid out yet, the interval is (0, 0), so for a day starting after zero the second branch
     * applies and the list goes to the day's first event.
     */
    fun scrollEventsToSelectedDay(smooth: Boolean) {
        val day = selectedDay ?: return
        val visibleInterval = getVisibleInterval()
        when {
            // Visible events are after the selected day
            visibleInterval.start >= day.endAt -> {
                // Picks the last event that starts before the day ends; if there is none, -1 is
                // raised to 0, the first event.
                val position = item?.events.orEmpty().indexOfLast { it.startAt.before(day.endAt) }
                scrollEventsTo(position.coerceAtLeast(0), smooth)
            }
            // Visible events are before the selected day
            visibleInterval.end <= day.startAt -> {
                // Picks the first event that ends after the day starts; if there is none, falls
                // back to the last event.
                val position = item?.events.orEmpty().indexOfFirst { it.endAt.after(day.startAt) }
                scrollEventsTo(
                    if (position >= 0) position else eventsAdapter.itemCount - 1,
                    smooth
                )
            }
        }
    }

    private fun scrollDaysToSelectedDay(smooth: Boolean) {
        val days = item?.days ?: return
        val dayIndex = days.indexOfFirst { it == selectedDay }
        if (dayIndex >= 0) {
            // Posted so the scroll runs after the current pass, once any just-attached or
            // resubmitted days can be laid out.
            binding.days.post {
                scrollDaysToPosition(smooth, dayIndex)
            }
        }
    }

    override fun bindItem(item: CompetitionEventsCalendarItem) {
        with(binding) {
            label.text = resources.getString(StringRes.programs, item.info.title)
            // The previous selection is kept if the new item still has that day; otherwise today's
            // day is chosen, then the first day, or null when there are no days.
            if (selectedDay == null || item.days.contains(selectedDay).not()) {
                selectedDay = item.days.firstOrNull { it.isToday() } ?: item.days.firstOrNull()
            }
            // Checked before submitting, so the jump to the selected day happens only when an
            // empty events list is first filled; rebinds keep the user's scroll position.
            val shouldScrollEvents = eventsAdapter.itemCount == 0 && item.events.isNotEmpty()
            updateDaysList()
            eventsAdapter.submitItems(item.events)
            attachDaysAdapter()
            if (shouldScrollEvents) {
                scrollEventsToSelectedDay(false)
            }
        }
    }

    /**
     * Does nothing before an item is bound.
     */
    private fun onMoreClicked(view: View) {
        item?.let(onMoreClick)
    }
}
