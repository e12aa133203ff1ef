/*
 * Flow collector that turns each emitted list index into a selected day. Every emission first
 * calls setEpgDaysRange with the list state, the scroll map, the day list, the range flow and the
 * current offline flag. It then searches the day scroll map for the day whose event index range
 * holds the index.
 */
package com.talnemex.smartphone.screens.channelDetails

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.a1_2
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.y2_2
import com.talnemex.common.content.events.items.DayScrollInfo
import com.talnemex.common.content.events.items.DaysRange
import com.talnemex.common.content.events.items.EventsByDay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.j_2

class ScrollIndexCollector<T>(
    private val eventsListState: LazyListState,
    private val dayIndexToScrollInfo: Map<Int, DayScrollInfo>,
    private val eventsByDayList: SnapshotStateList<EventsByDay>,
    private val daysRangeFlow: j_2<DaysRange>,
    private val offlineState: y2_2<Boolean>,
    private val selectedTab: a1_2,
) : FlowCollector<T> {

    suspend fun updateSelectedTab(index: Int) {
        setEpgDaysRange(
            eventsListState,
            dayIndexToScrollInfo,
            eventsByDayList,
            daysRangeFlow,
            isOffline(offlineState),
        )
        // Select the day whose event index range contains the emitted index
        val iterator = dayIndexToScrollInfo.entries.iterator()
        var entry: Map.Entry<Int, DayScrollInfo>? = null
        while (iterator.hasNext()) {
            val candidate = iterator.next()
            val range = candidate.value.eventIndexesRange
            val first = range.l()
            val last = range.p()
            // Both bounds are inclusive, and the first matching entry in map order wins: with {0:
            // 0..4, 1: 5..9}, index 5 picks day 1. If no range holds the index, selectedTab is not
            // touched.
            if (index in first..last) {
                entry = candidate
                break
            }
        }
        if (entry != null) {
            selectedTab.g(entry.key)
        }
    }

    /**
     * Emitted values are cast to Number, so a flow of anything else fails with ClassCastException
     * here.
     */
    override suspend fun emit(value: T) {
        return updateSelectedTab(
            (value as Number).toInt(),
        )
    }
}
