/*
 * Contract for loading guide events: fetch them per channel from a time, derive window edges from
 * guide state, locate the event nearest a time, and read cached raw events.
 */
package com.talnemex.tv.guide.core

import com.talnemex.difflist.Identifiable
import app.tvguide.IntervalWithEvents
import app.tvguide.TvGuideState
import kotlinx.coroutines.flow.Flow
import java.util.Date

/**
 * Loads EPG events for channels around a given time.
 */
interface EventsLoader<TRawEvent, TEvent, TChannel : Identifiable> {
    suspend fun fetchEvents(channelIds: List<String>, from: Date)

    fun minimaxTimeEdges(state: TvGuideState<TChannel, TEvent>): MinimaxDates
    /**
     * There are two nearest-position lookups, one over converted events and one over raw events;
     * each returns a nullable index.
     */
    fun findNearestEventPosition(
        events: List<TEvent>,
        selectedTime: Date
    ): Int?

    fun findNearestRawEventPosition(
        events: List<TRawEvent>,
        selectedTime: Date
    ): Int?

    fun eventsAroundTimeFlow(
        channelIds: List<String>,
        time: Date
    ): Flow<Map<String, List<TRawEvent>?>>

    suspend fun getChannelEventsAroundTime(
        channelId: String,
        time: Date
    ): IntervalWithEvents<TRawEvent>?
}
