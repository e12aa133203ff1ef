/*
 * Turns a channel id and a stream of playback positions into a stream of player content statuses.
 * observeChannel first emits Loading. Then, for each channel the repository emits, it emits the
 * bare channel, then the channel with its schedule loaded, and then keeps emitting copies
 * refreshed by favorite status, reminders, programs in the timeshift window and the event at the
 * timeshifted time. Minute ticks re-evaluate event types as time passes, with current time read
 * from the NTP manager.
 */
package com.talnemex.common.player.usecases

import com.talnemex.common.ManagerHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.channels.ChannelDetailsItem
import com.talnemex.common.content.events.EventType
import com.talnemex.common.content.events.items.EventsByDay
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.common.content.events.items.findLiveCurrentEvent
import com.talnemex.common.content.events.items.findProgramEvent
import com.talnemex.common.content.events.usecases.GetEventsByDays
import com.talnemex.common.player.states.ContentStatus
import com.talnemex.eventbasedplayer.state.PlaybackPosition
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import toothpick.InjectConstructor
import java.util.Date
import java.util.concurrent.TimeUnit

@InjectConstructor
class ObservePlayerContentChannel(
    private val observeProgramsInTimeshiftWindow: ObserveProgramsInTimeshiftWindow,
    private val getEventsByDays: GetEventsByDays
) {
    // Ticks right away, then once a minute
    private fun minuteTicker() = flow { emitAll(ticker(TimeUnit.MINUTES.toMillis(1), 0)) }

    /**
     * Looks up the event covering current time minus the timeshift offset, rechecked on every
     * offset change and every minute tick. Example: an offset of 600000 at 12:30 selects the event
     * covering 12:20; both start and end bounds are inclusive. Yields null when no event matches,
     * and repeated equal results are dropped.
     */
    private fun observeCurrentTimeshiftedEvent(eventsByDays: List<EventsByDay>, observeProgress: Flow<PlaybackPosition>): Flow<ProgramEventItem?> {
        return observeTimeshiftOffset(observeProgress)
            .combine(minuteTicker()) { offset, _ ->
                val currentTime = ManagerHolder.ntp.currentTimeMillis()
                eventsByDays.findProgramEvent {
                    val time = currentTime - offset
                    time <= it.endAt.time && it.startAt.time <= time
                }?.copyWithValidType(Date(currentTime))
            }.distinctUntilChanged()
    }

    /**
     * Any position that is not Timeshift maps to 0, so live playback looks up the event at the
     * current time; equal consecutive offsets are dropped so they don't re-run the lookup.
     */
    private fun observeTimeshiftOffset(observeProgress: Flow<PlaybackPosition>): Flow<Int> {
        return observeProgress
            .map { it.let { (it as? PlaybackPosition.Timeshift)?.absPositionMs } ?: 0 }
            .distinctUntilChanged()
    }

    /**
     * combine emits nothing until all four flows have produced a value; after that, any change
     * rebuilds a fresh copy of the original item. Title and subtitle fall back to the item's own
     * when there is no current event, and liveEvent is taken from the refreshed day lists.
     */
    private fun updateChannel(
        item: ChannelDetailsItem,
        observeProgress: Flow<PlaybackPosition>
    ): Flow<ChannelDetailsItem> {
        val eventsByDayListFlow = updateEventsByDayList(item.eventsByDayList)
        val programsFlow = observeProgramsInTimeshiftWindow.observeProgramsInWindow(item.eventsByDayList, observeProgress)
        val currentEventFlow = observeCurrentTimeshiftedEvent(item.eventsByDayList, observeProgress)

        return combine(
            ManagerHolder.favoritesManager.observeFavoriteStatusByIdentity(ContentIdentity.channel(item.id)),
            eventsByDayListFlow,
            programsFlow,
            currentEventFlow,
        ) { isFavorite, eventsByDays, programs, currentEvent ->
            item.copy(
                isFavorite = isFavorite,
                eventsByDayList = eventsByDays,
                playableInfo = item.playableInfo.copy(
                    content = item.playableInfo.content.copy(
                        title = currentEvent?.name ?: item.playableInfo.content.title,
                        subtitle = currentEvent?.channelName ?: item.playableInfo.content.subtitle
                    ),
                    liveEvent = eventsByDays.findLiveCurrentEvent(),
                    timeshiftEvents = programs
                )
            )
        }
    }

    private fun updateEventsByDayList(eventsByDays: List<EventsByDay>): Flow<List<EventsByDay>> {
        // An empty schedule yields a single empty list, so the combine in updateChannel still
        // receives a value from this flow.
        if (eventsByDays.isEmpty()) return flowOf(emptyList())

        // Only FUTURE and FUTURE_WITH_REMINDER events are sent to the reminder manager. The
        // returned ids then set hasReminder on every event of every day, and each event's type is
        // recomputed against the current time on each minute tick.
        return eventsByDays
            .flatMap { it.events.orEmpty() }
            .map { it.info }
            .filter { it.type == EventType.FUTURE || it.type == EventType.FUTURE_WITH_REMINDER }
            .let { programs -> ManagerHolder.reminderNotificationManager.observeEventsIdsWithReminders(programs) }
            .combine(minuteTicker()) { remindedIds, _ ->
                val currentDate = Date(ManagerHolder.ntp.currentTimeMillis())
                eventsByDays.map { eventsByDay ->
                    eventsByDay.copy(
                        events = eventsByDay.events?.map {
                            it.copyWithValidType(
                                now = currentDate,
                                hasReminder = remindedIds.contains(it.id)
                            )
                        }
                    )
                }
            }
    }

    fun observeChannel(channelId: String, observeProgress: Flow<PlaybackPosition>): Flow<ContentStatus> =
        RepositoryHolder.channelsRepository.getFlow(channelId)
            .flatMapLatest { channel ->
                flow {
                    emit(channel)
                    // If the repository emits another channel during this pause, flatMapLatest
                    // cancels this block, so the schedule is fetched only for the latest channel.
                    delay(500)
                    // A missing catchup period becomes 0 days.
                    val catchupPeriod = channel.info.catchupPeriod?.toTimeInterval(TimeUnit.DAYS)?.toInt() ?: 0
                    val eventsByDays = getEventsByDays(channel, catchupPeriod, 0)
                    val channelWithDates = channel.copy(eventsByDayList = eventsByDays)
                    emit(channelWithDates)
                    // emitAll suspends for as long as the update flow runs, so this block stays
                    // active until the repository emits a new channel.
                    emitAll(updateChannel(channelWithDates, observeProgress))
                }
            }
            .map<ChannelDetailsItem, ContentStatus> { ContentStatus.Available.Channel(it) }
            .onStart { emit(ContentStatus.Loading(ContentIdentity.channel(channelId))) }
}
