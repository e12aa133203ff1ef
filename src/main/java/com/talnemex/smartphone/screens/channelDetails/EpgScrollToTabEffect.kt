/*
 * Suspending effect that finds today's position in the per-day events list and passes it to
 * scrollToDay, together with the tab index fixed at construction and the day scroll map.
 */
package com.talnemex.smartphone.screens.channelDetails

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.talnemex.common.content.events.items.DayScrollInfo
import com.talnemex.common.content.events.items.EventsByDay

class EpgScrollToTabEffect(
    private val eventsListState: LazyListState,
    private val tabIndex: Int,
    private val dayIndexToScrollInfo: Map<Int, DayScrollInfo>,
    private val eventsByDayList: SnapshotStateList<EventsByDay>,
) {

    suspend fun invokeSuspend() {
        val state = eventsListState
        val index = tabIndex
        // Index of today's day in the list, or -1 when absent
        var todayIndex = 0
        val iterator = eventsByDayList.iterator()
        while (true) {
            if (!iterator.hasNext()) {
                todayIndex = -1
                break
            }
            // Only the first day flagged as today counts: for [yesterday, today, tomorrow] the
            // loop stops with todayIndex 1, and an empty list gives -1.
            if (iterator.next().day.isToday) {
                break
            }
            todayIndex++
        }
        scrollToDay(state, index, dayIndexToScrollInfo, todayIndex)
    }
}
