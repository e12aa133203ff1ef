/*
 * Turns a player event id and a stream of playback positions into a stream of
 * ContentStatus.Available.Event values. invoke loads the event, then observeEventDetails adds
 * timeshift programs and other airings of the same program, and updateEventsWithReminders marks
 * reminder state. Each step is chained with flatMapLatest, so a newer upstream value cancels the
 * work still running for the older one. Times are read from ManagerHolder.ntp.
 */
package com.talnemex.common.player.usecases

import com.talnemex.common.ManagerHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.content.events.EventType
import com.talnemex.common.content.events.items.EventDetailsItem
import com.talnemex.common.content.events.usecases.GetEventsByDays
import com.talnemex.common.player.states.ContentStatus
import com.talnemex.eventbasedplayer.state.PlaybackPosition
import com.talnemex.kotlin.extensions.coroutine.asFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEmpty
import java.util.Date
import java.util.concurrent.TimeUnit
import toothpick.InjectConstructor

@InjectConstructor
class ObservePlayerContentEvent(
    private val observeProgressInTimeshiftWindow: ObserveProgramsInTimeshiftWindow,
    private val getEventsByDays: GetEventsByDays
) {

    operator fun invoke(id: String, progressFlow: Flow<PlaybackPosition>): Flow<ContentStatus> = suspend {
        // The loaded event's type is checked against the current NTP time before any details are
        // fetched.
        RepositoryHolder.eventsRepository.getEvent(id).copyWithValidType(Date(ManagerHolder.ntp.currentTimeMillis()))
    }.asFlow().flatMapLatest { event ->
        observeEventDetails(event, progressFlow)
            .flatMapLatest { updateEventsWithReminders(it) }
            .onEmpty { emit(event) }
    }.map { event -> ContentStatus.Available.Event(event) }

    private fun observeEventDetails(
        item: EventDetailsItem,
        progressFlow: Flow<PlaybackPosition>
    ): Flow<EventDetailsItem> {
        return suspend {
            // The catch-up period is converted to whole days; when it is null, 0 is used.
            getEventsByDays(item.info.channelId, item.info.info.catchupPeriod?.toTimeInterval(TimeUnit.DAYS)?.toInt() ?: 0, 0)
        }.asFlow().flatMapLatest { events ->
            combine(
                observeProgressInTimeshiftWindow.observeProgramsInWindow(events, progressFlow).onEmpty { emit(emptyList()) },
                suspend {
                    RepositoryHolder.eventsRepository.getEventsByProgram(item.info.programId, item.info.channelId)
                }.asFlow()
            ) { timeshiftEvents, eventsByProgram ->
                val futureEvents = eventsByProgram.filter { it.isFuture }
                val playableInfo = item.channelPlayableInfo?.copy(
                    timeshiftEvents = timeshiftEvents
                )
                val catchupEvents = eventsByProgram.filter { it.type == EventType.CATCHUP }
                item.copy(
                    availableCatchups = catchupEvents,
                    futureEvents = futureEvents,
                    channelPlayableInfo = playableInfo
                )
            }
        }
    }

    // Marks the current and future events according to the reminders set for them.
    private fun updateEventsWithReminders(event: EventDetailsItem): Flow<EventDetailsItem> {
        // Gathers the future airings plus the current event, keeping only those still in the
        // future.
        val ids = (event.futureEvents + event.info).map { it.info }.filter { it.isFuture }
        // When none are in the future, reminders are not observed and the event passes through
        // unchanged.
        if (ids.isEmpty()) return flowOf(event)

        return ManagerHolder.reminderNotificationManager
            .observeEventsIdsWithReminders(ids)
            .mapLatest { idsWithRemind ->
                val time = Date(ManagerHolder.ntp.currentTimeMillis())
                val updatedFeature = event.futureEvents.map { item ->
                    item.copyWithValidType(time, idsWithRemind.contains(item.id))
                }
                val updatedCurrent = event.info.copyWithValidType(time, idsWithRemind.contains(event.info.id))
                event.copy(info = updatedCurrent, futureEvents = updatedFeature)
            }
    }
}
