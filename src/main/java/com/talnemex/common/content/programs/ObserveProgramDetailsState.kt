/*
 * Builds a stream of program-details state for one event by loading the event and then combining
 * its watch availability, the program's events with reminder flags and its cast members. Each
 * emission from any of the three combined flows produces a fresh state. Because of flatMapLatest,
 * a new event item cancels the previous combination. makeState splits the events into a future
 * page and a past catchup page.
 */
package com.talnemex.common.content.programs

import com.talnemex.common.ManagerHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.content.PlayableContentInfo
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.accessability.toWatchAvailabilityParams
import com.talnemex.common.content.events.EventType
import com.talnemex.common.content.events.items.EventDetailsItem
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.kotlin.extensions.coroutine.asFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import java.util.Date

object ObserveProgramDetailsState {

    operator fun invoke(eventId: String): Flow<ProgramDetailsState> {
        return asFlow { RepositoryHolder.eventsRepository.getEvent(eventId) }
            .flatMapLatest { item ->
                combine(
                    getAvailabilityFlow(item.playableInfo),
                    getLoadEventsFlow(item),
                    RepositoryHolder.castMembersRepository.castMembersFlow(item.program.id)
                ) { availability, events, castMembers ->
                    val updatedItem = if (castMembers != null) {
                        // Cast members from the repository replace those on the loaded program; a
                        // null value keeps the program as loaded.
                        item.copy(program = item.program.copy(castMembers = castMembers))
                    } else {
                        item
                    }
                    makeState(updatedItem, events, availability)
                }
            }
    }

    /**
     * Delegates to the shared watch-availability observer that getAvailabilityFlow subscribes to.
     */
    fun restartWatchAvailability() {
        ManagerHolder.observeWatchAvailabilityState.restartWatchAvailability()
    }

    private fun makeState(
        item: EventDetailsItem,
        events: List<ProgramEventItem>,
        availability: WatchAvailabilityState?
    ): ProgramDetailsState {
        val futureEvents = events.run {
            // Future events are everything after the last non-future event. For flags [past,
            // future, past, future, future] the index is 2, so items 3 and 4 are kept and the
            // earlier future item is dropped. With no past events the whole list is kept, and
            // distinctBy keeps the first item per id.
            val lastExtraPastEvent = indexOfLast { !it.isFuture }
            if (lastExtraPastEvent == -1) toList()
            else subList(lastExtraPastEvent + 1, size)
        }.distinctBy { it.id }

        // Past catchup events, most recent first
        val archivedEvents = events
            .filter { !it.isFuture }
            .filter { it.type == EventType.CATCHUP }
            .distinctBy { it.id }
            .reversed()
        // Only non-empty groups become pages, future first and then catchup, so no events means no
        // pages.
        val groupedEvents = mutableListOf<Pair<EventType, List<ProgramEventItem>>>()
        if (futureEvents.isNotEmpty()) {
            groupedEvents.add(EventType.FUTURE to futureEvents)
        }
        if (archivedEvents.isNotEmpty()) {
            groupedEvents.add(EventType.CATCHUP to archivedEvents)
        }
        // A null availability is shown as Unavailable.
        return ProgramDetailsState(
            pages = groupedEvents.toList(),
            programEvent = item,
            availability = availability ?: WatchAvailabilityState.Unavailable()
        )
    }

    private fun getLoadEventsFlow(item: EventDetailsItem): Flow<List<ProgramEventItem>> {
        // Whenever the reminder set changes, the inner flow re-emits the same loaded events with
        // updated reminder flags.
        return asFlow { RepositoryHolder.eventsRepository.getEventsByProgram(item.info.programId, item.info.channelId) }
            .flatMapLatest { events ->
                ManagerHolder.reminderNotificationManager.observeEventsIdsWithReminders(events).map { favorites ->
                    applyRemindersSet(events, favorites)
                }
            }

    }

    private fun applyRemindersSet(
        items: List<ProgramEventItem>,
        favorites: Set<String>
    ): List<ProgramEventItem> {
        // Each item is retyped against the current NTP time, which decides the isFuture values
        // makeState relies on. An item has a reminder when its id is in the set.
        return items.map { item ->
            item.copyWithValidType(
                now = Date(ManagerHolder.ntp.currentTimeMillis()),
                hasReminder = favorites.contains(item.id)
            )
        }
    }

    /**
     * Without playable info or watch params, this emits a single null so combine can still produce
     * a state.
     */
    private fun getAvailabilityFlow(playableInfo: PlayableContentInfo?) =
        playableInfo?.toWatchAvailabilityParams()
            ?.let { params -> ManagerHolder.observeWatchAvailabilityState(params) }
            ?: flowOf(null)
}
