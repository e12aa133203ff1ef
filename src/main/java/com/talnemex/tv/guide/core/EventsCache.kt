/*
 * Keeps, per channel id, a start-ordered list of loaded time intervals with their events in an LRU
 * cache. saveEvents first widens the incoming interval to cover its events. It then folds every
 * stored interval that overlaps it into one merged entry and writes the re-sorted list back.
 * Lookups return the stored interval containing a time. The flow variants repeat that lookup for
 * all requested channels when collection starts and after each update signal.
 */
package com.talnemex.tv.guide.core

import android.util.LruCache
import com.talnemex.difflist.Identifiable
import com.talnemex.tv.guide.core.data.Interval
import app.tvguide.IntervalWithEvents
import java.util.Date
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

class EventsCache<TEvent : Identifiable>(
    override val getEventStartTime: (TEvent) -> Date,
    override val getEventEndTime: (TEvent) -> Date,
) : EventsCacheInterface<TEvent> {

    /**
     * Keyed by channel id. With the default entry size of one, the limit of 1000 counts channels,
     * and eviction drops a channel's whole list.
     */
    private val cache = LruCache<String, List<IntervalWithEvents<TEvent>>>(1000)
    /**
     * Carries ids of changed channels. There is no replay, so only collectors active at emit time
     * see a signal. Once 100 signals are buffered for a slow collector, emit suspends the caller.
     */
    private val channelIdsUpdates = MutableSharedFlow<List<String>>(
        extraBufferCapacity = 100,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    /**
     * Example: interval 10:00–12:00 with events 9:30–10:30 and 11:00–12:15 becomes 9:30–12:15.
     * With no events, the interval comes back unchanged.
     */
    private fun widenToEvents(interval: Interval, events: List<TEvent>): Interval {
        val startTime = interval.start
        val earliestEventStart = EventTimes.earliestEventStart(events, getEventStartTime) ?: startTime
        val newStartTime = minOf(startTime, earliestEventStart)

        val endTime = interval.end
        val latestEventEnd = EventTimes.latestEventEnd(events, getEventEndTime) ?: endTime
        val newEndTime = maxOf(endTime, latestEventEnd)

        return Interval(newStartTime, newEndTime)
    }

    private fun mergeEvents(
        intervals: List<IntervalWithEvents<TEvent>>,
        defaultStart: Date,
        defaultEnd: Date
    ): IntervalWithEvents<TEvent> {
        // The merged span runs from the earliest start to the latest end among the inputs. The
        // defaults apply only to an empty list.
        val start = intervals.minByOrNull { it.interval.start }?.interval?.start ?: defaultStart
        val end = intervals.maxByOrNull { it.interval.end }?.interval?.end ?: defaultEnd

        val channelResultInterval = Interval(start, end)
        // Stored intervals come before the new one; the list is walked in reverse so that when an
        // id repeats, distinctBy keeps the new event and drops the stored one.
        val events = intervals.asReversed().flatMap { it.events }.distinctBy { it.id }
            .sortedWith { o1, o2 -> compareValues(getEventStartTime(o1), getEventStartTime(o2)) }

        return IntervalWithEvents(channelResultInterval, events)
    }

    override fun eventsAroundTimeFlow(
        channelsIds: List<String>,
        time: Date,
    ): Flow<Map<String, List<TEvent>?>> =
        loadedIntervalsAroundTimeFlow(channelsIds, time).map { intervals ->
            intervals.mapValues { it.value?.events }
        }

    /**
     * Returns the first stored interval, in list order, whose range contains the time. Returns
     * null when the channel has no data or no interval covers it.
     */
    override suspend fun getChannelEventsAroundTime(
        channelId: String,
        date: Date,
    ): IntervalWithEvents<TEvent>? = cache[channelId]?.find {
        val interval = it.interval

        interval.containsTime(date.time)
    }

    override suspend fun getLoadedIntervals(channelId: String): List<Interval> =
        cache[channelId]?.map { it.interval } ?: emptyList()

    override fun loadedIntervalsAroundTimeFlow(
        channelsIds: List<String>,
        time: Date,
    ): Flow<Map<String, IntervalWithEvents<TEvent>?>> =
        channelIdsUpdates
            .onStart { emit(channelsIds) }
            .map {
                // Each emission recomputes every requested channel, whatever ids the signal
                // carried.
                channelsIds.associateWith { channelId ->
                    getChannelEventsAroundTime(channelId, time)
                }
            }

    override suspend fun saveEvents(
        channelId: String,
        interval: Interval,
        events: List<TEvent>,
        notify: Boolean
    ) {
        val channelKey = channelId

        val channelData = cache[channelKey] ?: emptyList()

        val widenInterval = widenToEvents(interval, events)
        val widenIntervalWithEvents = IntervalWithEvents(widenInterval, events)

        // This list is both the merge input and, through list minus, what is removed from the
        // stored data. As a result, the overlapping stored intervals are replaced by the single
        // merged entry.
        val intervalsToMerge = channelData.filter { widenIntervalWithEvents.overlaps(it) }
            .plus(widenIntervalWithEvents)
        val mergedIntervals = mergeEvents(intervalsToMerge, widenInterval.start, widenInterval.end)

        // Re-sorting places the merged entry among the untouched intervals by start time.
        val newChannelData = (channelData - intervalsToMerge + mergedIntervals).sortedWith(StartTimeComparator())

        cache.put(channelKey, newChannelData)

        if (notify) {
            channelIdsUpdates.emit(listOf(channelId))
        }
    }

    override suspend fun saveEventsGroupDone(channelIds: List<String>) {
        // Sends a whole group of channel ids as one signal. An empty group sends nothing.
        if (channelIds.isNotEmpty()) channelIdsUpdates.emit(channelIds)
    }

    // Orders intervals by start, pulled back to the earliest start of each interval's own events.
    private inner class StartTimeComparator : Comparator<IntervalWithEvents<TEvent>> {
        override fun compare(o: IntervalWithEvents<TEvent>, o1: IntervalWithEvents<TEvent>): Int {
            val startTimeO: Date = minOf(
                EventTimes.earliestEventStart(o.events, getEventStartTime) ?: o.interval.start, o.interval.start
            )

            val startTimeO1: Date = minOf(
                EventTimes.earliestEventStart(o1.events, getEventStartTime) ?: o1.interval.start, o1.interval.start
            )
            return compareValues(startTimeO, startTimeO1)
        }
    }
}
