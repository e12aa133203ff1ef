/*
 * Loads TV guide events per channel, either around one moment or across a range, and keeps a
 * memory cache and a database cache filled from a network loader. For a moment, each channel gets
 * at most one window to load. That window is the uncached gap holding the moment, or else a
 * 12-hour extension when the nearest cached event is within two events of the cached edge. The
 * window is then clamped to rangeStart..rangeEnd and cut to at most 12 hours. Database hits go
 * into the memory cache first, while network results are saved to the database and then to memory.
 * The flow methods emit the cached state, then fetch what is still missing, and restart when the
 * cache emits again.
 */
package com.talnemex.tv.guide.core

import com.talnemex.difflist.Identifiable
import com.talnemex.tv.guide.core.data.Interval
import app.tvguide.EventsParams
import app.tvguide.IntervalWithEvents
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

/**
 * rangeStart and rangeEnd are epoch milliseconds that bound every window loaded around a time.
 * cache is read for gaps and edges and feeds the flows, while dbCache is checked for hits and
 * freshness before the network is used.
 */
class EventsCacheFetcher<TRawEvent : Identifiable>(
    private val loadEventsFromNetwork: suspend (EventsParams) -> List<TRawEvent>,
    private val rangeStart: Long,
    private val rangeEnd: Long,
    private val cache: EventsCacheInterface<TRawEvent>,
    private val dbCache: EventsCacheInterface<TRawEvent>
) {

    /**
     * This is both the length of an edge extension and the longest window clipInterval returns. 12
     * hours is 43,200,000 ms, and half of it, 6 hours, is the margin that decides where a long
     * window is cut.
     */
    private val edgeWindowMillis = TimeUnit.HOURS.toMillis(12L)
    /**
     * A nearest event at index 0 or 1, or one with fewer than two events after it, counts as being
     * at the edge.
     */
    private val edgeEventsThreshold = 2

    // Find not loaded intervals within provided interval by channelId
    private suspend fun findIntervalsToLoad(
        channelId: String,
        from: Date,
        to: Date,
    ): List<Interval> {
        // Sorted by start so the walk below visits gaps from left to right; with nothing loaded it
        // yields the single interval from..to.
        val loadedIntervals = cache.getLoadedIntervals(channelId).sortedBy { it.start }
        var currentPosition = from

        return buildList {
            // Clips each gap to from..to and drops it when it is empty or reversed, so loaded
            // intervals partly or wholly outside the request add nothing.
            fun adding(start: Date, end: Date) {
                val clippedStart = maxOf(from, start)
                val clippedEnd = minOf(to, end)
                if (!clippedStart.before(clippedEnd)) return
                add(
                    Interval(
                        start = clippedStart,
                        end = clippedEnd,
                    )
                )
            }

            // Example: from 10, to 50, loaded [0,20] and [30,40]. The first moves the cursor to
            // 20, the second adds [20,30] and moves it to 40, and the tail check adds [40,50].
            loadedIntervals.forEach {
                if (currentPosition.before(it.start)) {
                    adding(currentPosition, it.start)
                }
                currentPosition = it.end
            }
            if (currentPosition.before(to)) {
                adding(currentPosition, to)
            }
        }
    }

    // Finds room between loaded intervals where selected time is located. If selected time is already loaded - returns null
    private suspend fun getIntervalIfMissedInCache(channelId: String, time: Date): Interval? {
        val loadedIntervals = cache.getLoadedIntervals(channelId)
        val containsTime = loadedIntervals.any { it.contains(time) }
        if (containsTime) return null
        // The nearest loaded end before the time and the nearest loaded start after it bound the
        // gap. With nothing on one side, the bound falls back to the epoch or the largest Date,
        // which clipInterval later clamps to the range.
        val start = loadedIntervals.filter { it.end < time }.maxByOrNull { it.end }?.end ?: Date(0L)
        val end = loadedIntervals.filter { it.start > time }.minByOrNull { it.start }?.start ?: Date(Long.MAX_VALUE)
        return if (start < end) Interval(start, end) else null
    }

    // Looks up if event nearest to selected time has only couple events left until last or first event. Returns null if room is not at the edge
    private suspend fun getIntervalIfPositionedAtEdge(channelId: String, time: Date): Interval? {
        val cachedEvents = cache.getChannelEventsAroundTime(
            channelId = channelId,
            time = time,
        )

        // Null when the cache holds no events around the time or no nearest position is found.
        return cachedEvents?.let { interval ->
            val pos = cache.findNearestEventPosition(
                interval.events,
                selectedTime = time,
            )

            pos?.let {
                val start = interval.interval.start
                val end = interval.interval.end
                // Near the first event, the extension covers the 12 hours before the cached
                // interval; near the last, the 12 hours after it. Example: with 10 events and the
                // nearest at index 8, 10 - 1 - 8 = 1 is below 2, so the window after the end is
                // returned. The start check wins when both hold.
                if (pos < edgeEventsThreshold) {
                    Interval(
                        start.time - edgeWindowMillis,
                        start.time,
                    )
                } else if ((interval.events.size - 1 - pos) < edgeEventsThreshold) {
                    Interval(
                        end.time,
                        end.time + edgeWindowMillis,
                    )
                } else null
            }

        }
    }

    private suspend fun loadEvents(channelId: String, interval: Interval): EventsCacheInterface.LoadedInterval<TRawEvent> {
        // Asks for events overlapping the interval, meaning they end after its start and start
        // before its end.
        val events = loadEventsFromNetwork(
            EventsParams(
                endsAfter = interval.start,
                startsBefore = interval.end,
                channelId = channelId,
            )
        )

        // The requested interval, not the span of the returned events, is stored alongside them,
        // even when the response is empty.
        return EventsCacheInterface.LoadedInterval(
            channelId,
            interval,
            events,
        )
    }

    /**
     * Returns epoch milliseconds limited to rangeStart..rangeEnd.
     */
    private fun Date.clamp() = max(min(time, rangeEnd), rangeStart)

    // Clips interval to load around the time so that it doesn't exceed 12 hours
    private fun clipInterval(time: Date, intervalToLoadAround: Interval): Interval? {
        val timeMillis = time.time

        // clamps interval to min possible and max possible dates
        val intervalStart = intervalToLoadAround.start.clamp()
        val intervalEnd = intervalToLoadAround.end.clamp()

        val intervalLength = intervalEnd - intervalStart

        // A window lying wholly outside the range collapses to zero length here, and nothing is
        // loaded.
        if (intervalLength <= 0) return null

        if (intervalLength <= edgeWindowMillis) return Interval(intervalStart, intervalEnd)

        // Example with a window [0h,48h]. Time 45h is 3h from the end, giving [36h,48h]; time 2h
        // gives [0h,12h]; time 20h gives [14h,26h]. The end check is tried first.
        return when {
            // click interval is near the end of interval - we clip interval at it's end with length of clipping range
            intervalEnd - timeMillis < edgeWindowMillis / 2 -> Interval(intervalEnd - edgeWindowMillis, intervalEnd)
            // click interval is near the start of interval - we clip interval at it's start with length of clipping range
            timeMillis - intervalStart < edgeWindowMillis / 2 -> Interval(intervalStart, edgeWindowMillis + intervalStart)
            // otherwise the clipping range is centered at the time of click
            else -> Interval(
                timeMillis - edgeWindowMillis / 2,
                timeMillis + edgeWindowMillis / 2,
            )
        }
    }

    fun eventsAroundTimeFlow(channelsIds: List<String>, time: Date): Flow<Map<String, List<TRawEvent>?>> =
        cache.eventsAroundTimeFlow(channelsIds, time)
            .transformLatest { channelsData ->
                emit(channelsData)
                // Loading starts only after the cached state is emitted. Failures are swallowed,
                // and a new cache emission cancels this block through transformLatest.
                runCatching {
                    coroutineScope {
                        launch {
                            // Only channels whose cached value is null are fetched.
                            val channelsToLoadIds = channelsData
                                .filterValues { it == null }
                                .keys
                                .toList()
                            this@EventsCacheFetcher.fetchEventsAroundTime(channelsToLoadIds, time)
                        }
                    }
                }
            }

    suspend fun fetchEventsAroundTime(channelIds: List<String>, date: Date) {
        // The database hits in the first half of the pair are already in the memory cache, so only
        // network results are saved here.
        val (_, deferred) = loadPendingEvents(channelIds, date)
        // If a load failed, this throws and neither cache is written.
        val loaded = deferred.awaitAll()
        dbCache.saveChannelsEvents(loaded)
        cache.saveChannelsEvents(loaded)
    }

    /**
     * coroutineScope returns only after every async child completes. The loads run in parallel
     * across channels but are finished by the time the pair is returned, and one failure cancels
     * the rest and is rethrown.
     */
    private suspend fun loadPendingEvents(
        channelIds: List<String>,
        time: Date,
    ): Pair<List<EventsCacheInterface.LoadedInterval<TRawEvent>>, List<Deferred<EventsCacheInterface.LoadedInterval<TRawEvent>>>> =
        coroutineScope {
            val alreadyCached = mutableListOf<EventsCacheInterface.LoadedInterval<TRawEvent>>()
            // A set, so a channel and window added by both checks below are loaded once when the
            // intervals are equal.
            val pendingData = mutableSetOf<Pair<String, Interval>>()

            channelIds.forEach { channelId ->
                val intervalAroundTime: Interval? =
                    (getIntervalIfMissedInCache(channelId, time) ?: getIntervalIfPositionedAtEdge(channelId, time))
                val intervalToLoadAround = intervalAroundTime?.let { clipInterval(time, intervalAroundTime) }

                if (intervalToLoadAround != null) {
                    // A database hit near the time is taken as it is, and a miss sends the clipped
                    // window to the network. A hit that the database reports as not actual for the
                    // window is loaded as well, so one channel can end up in both lists.
                    dbCache.getChannelEventsAroundTime(channelId, time)
                        ?.let {
                            alreadyCached.add(EventsCacheInterface.LoadedInterval(channelId, it.interval, it.events))
                        } ?: pendingData.add(channelId to intervalToLoadAround)
                    if (!dbCache.isDataActual(channelId, intervalToLoadAround))
                        pendingData.add(channelId to intervalToLoadAround)
                }
            }

            // Db hits go to the memory cache before the network loads start, so the flow can emit
            // them early.
            cache.saveChannelsEvents(alreadyCached)

            val deferred = pendingData.map { (channelId, interval) ->
                async { loadEvents(channelId, interval) }
            }

            return@coroutineScope alreadyCached to deferred
        }

    suspend fun getOrLoadEventsByInterval(channelId: String, from: Date, to: Date): List<TRawEvent>? {
        // Unlike the time-based path, this fills every gap in from..to, one network call after
        // another, and writes only to the memory cache.
        val pendingLoad = findIntervalsToLoad(
            channelId = channelId,
            from = from,
            to = to,
        )

        val loadedNetwork = pendingLoad.map {
            val loadedEvents = loadEventsFromNetwork(
                EventsParams(
                    endsAfter = it.start,
                    startsBefore = it.end,
                    channelId = channelId,
                )
            )
            IntervalWithEvents(it, loadedEvents)
        }

        loadedNetwork.forEach { intervalEvents ->
            cache.saveEvents(
                channelId = channelId,
                interval = intervalEvents.interval,
                events = intervalEvents.events,
            )
        }

        // The result is read back from the memory cache around from, so it is whichever cached
        // interval holds that moment, or null.
        return cache.getChannelEventsAroundTime(channelId, from)?.events
    }

    suspend fun <Info> observeAndFetchTransformedInfoByTime(
        channelIds: List<String>,
        time: Date,
        getInfo: (IntervalWithEvents<TRawEvent>?, Long) -> Info,
        isInfoLoading: (Info?) -> Boolean,
    ): Flow<Map<String, Info>> = cache
        .loadedIntervalsAroundTimeFlow(channelIds, time)
        .transformLatest {
            // Each channel's loaded interval, or null, is turned into Info together with the time
            // in milliseconds.
            val info = it.mapValues { (_, interval) ->
                getInfo(interval, time.time)
            }

            emitAll(
                flow {
                    emit(info)
                    // Looks up every requested channel, so a channel missing from the map is
                    // checked with null.
                    val missingResults = channelIds.filter { channelId -> isInfoLoading(info[channelId]) }
                    if (missingResults.isNotEmpty()) {
                        // Fetch errors are swallowed so the flow keeps emitting after a failed
                        // load.
                        runCatching {
                            fetchEventsAroundTime(missingResults, time)
                        }
                    }
                }
            )
        }

    /**
     * These two delegates read only the memory cache, not the database.
     */
    fun findNearestEventPosition(
        events: List<TRawEvent>,
        selectedTime: Date,
    ) = cache.findNearestEventPosition(events, selectedTime)

    suspend fun getChannelEventsAroundTime(
        channelId: String,
        time: Date,
    ): IntervalWithEvents<TRawEvent>? =
        cache.getChannelEventsAroundTime(channelId, time)
}
