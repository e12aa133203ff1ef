package com.talnemex.tv.guide.core

import com.talnemex.difflist.Identifiable
import com.talnemex.tv.guide.core.data.Interval
import app.tvguide.IntervalWithEvents
import kotlinx.coroutines.flow.Flow
import ri.Callback1
import java.util.Date
import kotlin.math.abs
import kotlin.math.min

/**
 * Cache of loaded EPG events per channel.
 */
interface EventsCacheInterface<TEvent : Identifiable> {
    val getEventStartTime: Callback1<TEvent, Date>
    val getEventEndTime: Callback1<TEvent, Date>

    /**
     * Stream of cached [IntervalWithEvents] per channel around [time].
     */
    fun loadedIntervalsAroundTimeFlow(
        channelIds: List<String>,
        time: Date
    ): Flow<Map<String, IntervalWithEvents<TEvent>?>>

    /**
     * Stream of cached events per channel around [time].
     */
    fun eventsAroundTimeFlow(
        channelIds: List<String>,
        time: Date
    ): Flow<Map<String, List<TEvent>?>>

    /**
     * Reads the cached loaded intervals and their events for one channel around [time].
     */
    suspend fun getChannelEventsAroundTime(
        channelId: String,
        time: Date
    ): IntervalWithEvents<TEvent>?

    suspend fun getLoadedIntervals(
        channelId: String
    ): List<Interval>

    /**
     * Persists one loaded epg interval for [channelId].
     */
    suspend fun saveEvents(
        channelId: String,
        interval: Interval,
        events: List<TEvent>,
        replaceExisting: Boolean = true
    )

    /**
     * Each interval is saved with replaceExisting false, then all channel ids are reported once
     * through saveEventsGroupDone, so the batch is closed in a single call after every save.
     */
    suspend fun saveChannelsEvents(list: List<LoadedInterval<TEvent>>) {
        list.forEach {
            saveEvents(it.channelId, it.interval, it.events, false)
        }
        val ids = list.map { it.channelId }
        saveEventsGroupDone(ids)
    }

    suspend fun saveEventsGroupDone(channelIds: List<String>)

    fun findNearestEventPosition(
        events: List<TEvent>,
        selectedTime: Date
    ): Int? {
        val indexedEvents = events.withIndex()
        // An event covers the selected time when start is inclusive and end exclusive, so at a
        // boundary the following event wins over the one ending there.
        val eventAtSelectedTime = indexedEvents.find {
            val start = getEventStartTime(it.value).time
            val end = getEventEndTime(it.value).time
            start <= selectedTime.time && end > selectedTime.time
        }
        // With no covering event, the event whose start or end lies closest to the selected time
        // is taken; ties go to the first in list order.
        val nearestEvent = eventAtSelectedTime ?: indexedEvents.minByOrNull {
            min(
                abs(selectedTime.time - getEventStartTime(it.value).time),
                abs(selectedTime.time - getEventEndTime(it.value).time)
            )
        }
        // This is null only when the list is empty.
        return nearestEvent?.index
    }

    /**
     * Reports whether cached data for [channelId] in [interval] is actual; always true by default.
     */
    suspend fun isDataActual(
        channelId: String,
        interval: Interval
    ) = true

    /**
     * One channel's events for one interval, as passed in a batch to saveChannelsEvents.
     */
    data class LoadedInterval<TEvent>(
        val channelId: String,
        val interval: Interval,
        val events: List<TEvent>
    )
}
