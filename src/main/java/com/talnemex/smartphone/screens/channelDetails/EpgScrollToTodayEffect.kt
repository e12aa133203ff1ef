/*
 * Suspending effect that finds today's position in the per-day events list and passes it to
 * scrollToDay with the day scroll map. It works like EpgScrollToTabEffect, except that the tab
 * index comes from selectedTab when the effect runs instead of being fixed at construction.
 */
package com.talnemex.smartphone.screens.channelDetails

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.a1_2
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.talnemex.common.content.events.items.DayScrollInfo
import com.talnemex.common.content.events.items.EventsByDay

class EpgScrollToTodayEffect(
    private val eventsListState: LazyListState,
    private val selectedTab: a1_2,
    private val dayIndexToScrollInfo: Map<Int, DayScrollInfo>,
    private val eventsByDayList: SnapshotStateList<EventsByDay>,
) {

    suspend fun invokeSuspend() {
        val state = eventsListState
        // Because this is read inside the suspend body, a tab change made after the effect was
        // built is still used.
        val selectedIndex = selectedTab.d()
        val map = dayIndexToScrollInfo
        // Index of today's day in the list, or -1 when absent
        var todayIndex = 0
        val iterator = eventsByDayList.iterator()
        while (true) {
            if (!iterator.hasNext()) {
                todayIndex = -1
                break
            }
            if (iterator.next().day.isToday) {
                break
            }
            todayIndex++
        }
        scrollToDay(state, selectedIndex, map, todayIndex)
    }
}
