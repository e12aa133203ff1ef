/*
 * Builds a TV guide state flow from a channel list, a visible index range, a loading flag and a
 * selected time. Channel lists become channel items, and the ids in the visible slice are paired
 * with that state. Each time the selected time enters a new 12-hour bucket, the events for those
 * ids are requested from the events loader and attached to every item. A second stage runs on each
 * tick, re-selects each item's nearest event for the exact current time and may ask the loader to
 * prefetch. The setters write the three mutable state flows, and ticks from the ticker also write
 * the selected time.
 */
package com.talnemex.tv.guide.core

import com.talnemex.difflist.Identifiable
import java.util.Date
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.Dispatchers
import app.tvguide.TvGuideChannel
import app.tvguide.TvGuideState

/**
 * A class which converts channels and raw events into corresponding objects according to current time
 * @param channelsList - flow of all available channels
 * @param eventsRequester - a class which used for fetching data and calculating appropriate event indexes
 * @param convertRawEvents - a method to convert raw events to target events corresponding to a channel being provided
 * @param tickerFlow - a flow of time ticks. Each tick updates the selected time
 */
class ObserveTvGuideState<TChannel : Identifiable, TEvent : Identifiable, TRawEvent : Identifiable>(
    private val channelsList: Flow<List<TChannel>>,
    private val eventsRequester: EventsLoader<TRawEvent, TEvent, TChannel>,
    private val convertRawEvents: (channel: TChannel, events: List<TRawEvent>) -> List<TEvent>?,
    private val tickerFlow: Flow<Date>,
    private val debugChannelInfo: (resolution: TvGuideState<TChannel, TEvent>, addedOrRemoved: String, channelIds: String) -> String?,
    dayDurationInHours: Int,
    dayStartHour: Int
) {

    /**
     * Its first and last values are compared with the selected time in applyTimeAndEvents to
     * choose the fallback for channels missing from the loaded map.
     */
    private val timeWindow = dayWindow(dayDurationInHours, dayStartHour)

    /**
     * The setters below write these three state flows, and any change re-runs the combine stages
     * in invoke that read them.
     */
    private val loading = MutableStateFlow(true)
    private val visibleRange = MutableStateFlow(Pair(0, 0))
    private val selectedTime = MutableStateFlow(Date())

    /**
     * Keeps the existing channel items and adds items for newly appeared channels
     */
    private fun adjustChannels(
        channels: List<TChannel>,
        previousResolution: TvGuideState<TChannel, TEvent>
    ): TvGuideState<TChannel, TEvent> {

        val previousItems = previousResolution.items
        val prevPreviousItemsSize = previousItems.size
        val newChannelsSize = channels.size

        // With 3 previous items and 5 channels, addedCount is 2, so the last two channels are
        // appended as TvGuideChannel items with null position and events, while indexes 0 to 2
        // keep the previous items. An equal or shorter list returns previousResolution unchanged.
        return when {
            newChannelsSize > previousItems.size -> {

                val addedCount = newChannelsSize - previousItems.size
                val addedChannels = channels.takeLast(addedCount)

                @Suppress("UNCHECKED_CAST")
                val appliedChannels = (previousItems + addedChannels)
                    .mapNotNull { it as? TChannel }
                    .mapIndexed { index, channel ->
                        if (prevPreviousItemsSize > 0 && index < prevPreviousItemsSize) {
                            previousItems[index]
                        } else {
                            TvGuideChannel(channel, null, null)
                        }
                    }

                TvGuideState(
                    items = appliedChannels,
                    selectedTimestamp = selectedTime.value.time,
                    false
                )

            }
            else -> previousResolution
        }

    }

    private suspend fun applyTimeAndEvents(
        v: TvGuideState<TChannel, TEvent>,
        channelsEvents: Map<String, List<TRawEvent>?>,
        time: Date
    ): TvGuideState<TChannel, TEvent> {

        val tw = timeWindow

        // Inside the time window missing channel events are taken from the requester
        val defaultRawEvents = tw.first.let { left ->
            tw.last.let { right ->
                val timestamp = time.time
                // Outside the window, missing or null map entries fall back to an empty list, so
                // the requester's around-time events are ignored for those channels.
                if (timestamp in left..right) null else emptyList<TRawEvent>()
            }
        }

        val events = v.items.map { ch ->
            val rawEvents = channelsEvents[ch.channel.id] ?: defaultRawEvents

            // This is queried for every channel but used only when rawEvents is null, which means
            // no usable map entry and a time inside the window.
            val eventsAroundTime = eventsRequester.getChannelEventsAroundTime(
                ch.channel.id,
                time
            )

            if (rawEvents == null && eventsAroundTime != null) {
                attachRawEvents(ch, eventsAroundTime.events, time)
            } else {
                attachRawEvents(ch, rawEvents, time)
            }

        }

        return v.copy(
            items = events,
            selectedTimestamp = time.time
        )

    }

    private fun attachRawEvents(
        originChannel: TvGuideChannel<TChannel, TEvent>,
        rawEvents: List<TRawEvent>?,
        time: Date
    ): TvGuideChannel<TChannel, TEvent> {

        // A null list gives events = null and keeps the previous selectedPosition. Otherwise
        // selectedPosition becomes the found index, and events are empty when that index or the
        // conversion result is null.
        return rawEvents?.let { events ->
            val index = eventsRequester.findNearestRawEventPosition(
                events,
                time
            )

            originChannel.copy(
                selectedPosition = index,
                events = index?.let {
                    convertRawEvents(originChannel.channel, events)
                } ?: emptyList()
            )
        } ?: originChannel.copy(events = null)

    }

    private fun attachEvents(
        ch: TvGuideChannel<TChannel, TEvent>,
        time: Date
    ): TvGuideChannel<TChannel, TEvent> {
        // Only the position is recomputed against events that are already converted, and a channel
        // with null events stays null.
        return ch.events?.let {
            ch.copy(
                selectedPosition = eventsRequester.findNearestEventPosition(it, time)
            )
        } ?: ch.copy(events = null)
    }

    private fun visibleChannelsIdsAndState(
        addNewChannels: (List<TChannel>) -> TvGuideState<TChannel, TEvent>
    ) = combine(
        channelsList.mapLatest { newItems ->
            newItems to addNewChannels(newItems)
        },
        loading, visibleRange
    ) { (newItems, prevState), loading, (start, end) ->

        (when {
            // While loading is false, an empty id list is passed downstream.
            !loading -> {
                emptyList<TChannel>()
            }
            else -> {
                // The range is clamped to the list: (2, 10) over 5 channels gives indexes 2 to 4,
                // and (6, 8) gives drawStart 6 ≥ drawEnd 5, so there are no ids.
                val drawStart = max(start - 0, 0)
                val drawEnd = min(end + 0, newItems.size)

                when {
                    drawStart < drawEnd ->
                        newItems.subList(drawStart, drawEnd)
                    else -> emptyList()
                }
            }
        }).map { it.id } to prevState

    }


    /**
     * Every channel list is adjusted against the same empty start state, not the previous result,
     * so a non-empty list is wrapped afresh each time. The whole chain runs on Dispatchers.IO
     * through the flowOn at its end.
     */
    operator fun invoke() = channelsList.let {
        val startTvGuideState = TvGuideState<TChannel, TEvent>(items = emptyList(), selectedTimestamp = 0, true)
        visibleChannelsIdsAndState { channels ->
            adjustChannels(channels, startTvGuideState)
        }
    }.let {
        it.combine(
            // changes only once per half a day
            selectedTime.distinctUntilChangedBy {
                // The time is keyed by 12-hour buckets of epoch seconds (43200 s), so loading
                // restarts only when a bucket edge is crossed, such as 11:59 to 12:00 UTC. The
                // stage then receives the first time seen in that bucket.
                val time = it.time
                val halfDay = 43200
                val secondsTime = time / 1000

                secondsTime / halfDay
            }
        ) { a, b ->
            Triple(b, a.second, a.first)
        }
    }.flatMapLatest { (time, state, visibleChannelsIds) ->
        eventsRequester.eventsAroundTimeFlow(visibleChannelsIds, time)
            .mapLatest { channelsEvents ->
                val applied = applyTimeAndEvents(state, channelsEvents, time).let {
                    // The time edges computed from the applied state drive the prefetch decision
                    // in the last stage.
                    it to eventsRequester.minimaxTimeEdges(it)
                }
                val (s, mm) = applied
                Triple(s, mm, visibleChannelsIds)
            }
    }.let { topLevelSlowStateProducer ->
        combine(
            topLevelSlowStateProducer,
            selectedTime,
            tickerFlow
                .onEach {
                    // Each tick becomes the selected time, which can also restart the bucketed
                    // loading stage.
                    selectedTime.value = it
                }
                .onStart {
                    // This gives combine a first value before any tick arrives, and since it is
                    // emitted after onEach, this date is not written to selectedTime.
                    emit(Date())
                }
        ) { (state, minimax, channelsIds), time, _ ->

            val halfDayConcern = 43200000 / 2

            // halfDayConcern is 21,600,000 ms, six hours. If the end threshold is earlier than six
            // hours after now, events are fetched one hour past endRequest. Otherwise, if the
            // start threshold is later than six hours before now, they are fetched one hour before
            // startRequest. The check runs on every emission.
            val prefetchTime = when {
                minimax.endThreshold.time < time.time + halfDayConcern -> {
                    minimax.endRequest.time + 60L * 60L * 1000L
                }
                minimax.startThreshold.time > time.time - halfDayConcern -> {
                    minimax.startRequest.time - 60L * 60L * 1000L
                }
                else -> null
            }

            prefetchTime?.let {
                eventsRequester.fetchEvents(channelsIds, Date(it))
            }

            // Each channel's nearest event is re-selected for the exact current time, which can
            // differ from the bucketed time used for loading.
            state.copy(
                items = state.items.map {
                    attachEvents(it, time)
                },
                selectedTimestamp = time.time
            )
        }
    }.flowOn(Dispatchers.IO)

    /**
     * This has the same effect as setTime, since both write selectedTime.
     */
    fun setEventStartTime(eventStartTime: Date) {
        selectedTime.value = eventStartTime
    }

    /**
     * The indexes are clamped to the channel count later, so out-of-range values give a shorter or
     * empty slice.
     */
    fun setVisibleRange(start: Int, end: Int) {
        visibleRange.value = start to end
    }

    fun setLoading(loading: Boolean) {
        this.loading.value = loading
    }

    fun setTime(time: Date) {
        this.selectedTime.value = time
    }

    companion object

}
