package com.talnemex.common.content.channels

import com.talnemex.common.ManagerHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.content.PlayableContent
import com.talnemex.common.content.events.items.DaysRange
import com.talnemex.common.content.events.items.EventsByDay
import com.talnemex.common.content.events.items.ProgramEventInfoItem
import com.talnemex.common.content.events.usecases.GetEventsByDays
import com.talnemex.common.content.stream.StreamItem
import com.talnemex.common.content.stream.StreamRepository
import com.talnemex.common.player.PlayerController
import com.talnemex.kotlin.extensions.coroutine.asFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import toothpick.InjectConstructor
import java.util.Date

@InjectConstructor
class ObserveChannelDetailsState(
    private val getEventsByDays: GetEventsByDays
) {
    val player = PlayerController

    operator fun invoke(channelId: String, epgDaysFlow: StateFlow<DaysRange>): Flow<ChannelDetailState> {
        // Qualities reach the stream lookup through this flow once the channel details are known.
        val qualityRequestChannel = MutableSharedFlow<List<String>?>()
        // Equal quality lists are skipped, and a newer list cancels a stream request still in
        // flight.
        val streamStateFlow: Flow<StreamItem?> = qualityRequestChannel.distinctUntilChanged().mapLatest { quality ->
            if ((quality == null) || (player.isInPlayerMode || player.isChromecastActive)) return@mapLatest null
            try {
                RepositoryHolder.streamRepository.getStream(StreamRepository.StreamRequestParams(channelId, PlayableContent.Type.CHANNEL, quality))
            } catch (e: Throwable) {
                null
            }
        }.onStart { emit(null) }
        val remindersChannelFlow: MutableStateFlow<ChannelDetailsItem?> = MutableStateFlow(null)
        // Deferred so the favourites repository is only observed on collection.
        val isFavouriteFlow = flow { emitAll(RepositoryHolder.favoritesRepository.observeIsFavorite(channelId)) }
        return combine(
            streamStateFlow,
            channelDetailsFlow(channelId)
                .onEach { channel ->
                    qualityRequestChannel.emit(channel.info.qualities)
                    // The reminder lookup reads events from this raw channel, not from the copy
                    // carrying loaded events.
                    remindersChannelFlow.value = channel
                }
                .flatMapLatest { channel -> eventsFlow(channel, epgDaysFlow).map { channel.copy(events = it) } },
            remindersChannelFlow.filterNotNull().flatMapLatest { channel ->
                eventsIdsWithRemindersFlow(channel.events.flatMap { daysByDay -> daysByDay.events?.map { it.info } ?: emptyList() })
            },
            isFavouriteFlow
        ) { channelStream, channel, reminderIds, isFavorite ->
            ChannelDetailState(
                channel = channel,
                stream = channelStream,
                reminderIds = reminderIds,
                isFavourite = isFavorite
            )
        }.distinctUntilChanged()
    }

    /**
     * While the channel is the one currently playing, its details are requested once with a refresh;
     * otherwise they are observed from the repository.
     */
    private fun channelDetailsFlow(channelId: String): Flow<ChannelDetailsItem> = asFlow {
        // Only the first player state is read, so whether the channel counts as playing is fixed
        // when collection starts.
        player.playerStateAsFlow.map { (it.contentWithAvailability.contentInfo?.content?.identity?.id == channelId) }.first()
    }.flatMapConcat { isPlaying ->
        if (isPlaying) (flowOf(RepositoryHolder.channelsRepository.get(channelId, true)))
        else RepositoryHolder.channelsRepository.getFlow(channelId)
    }.distinctUntilChanged()

    /**
     * Same event loading as invoke, without stream, reminder ids or favourite state.
     */
    fun observeEpg(channelId: String, epgDaysFlow: StateFlow<DaysRange>): Flow<ChannelDetailsItem> =
        channelDetailsFlow(channelId).flatMapLatest { channel -> eventsFlow(channel, epgDaysFlow).map { channel.copy(events = it) } }

    fun restartWatchAvailability() {
        ManagerHolder.observeWatchAvailabilityState.restartWatchAvailability()
    }

    /**
     * Each event's type is re-evaluated against the current NTP time and marked by whether its id
     * has a reminder.
     */
    private fun applyRemindersSet(events: List<EventsByDay>, remindersSet: Set<String>): List<EventsByDay> = events.map {
        it.copy(
            events = it.events?.map { eventInfo ->
                eventInfo.copyWithValidType(Date(ManagerHolder.ntp.currentTimeMillis()), remindersSet.contains(eventInfo.id))
            }
        )
    }

    private fun eventsFlow(
        channel: ChannelDetailsItem,
        epgDaysFlow: StateFlow<DaysRange>,
        loadToday: Boolean = true
    ): Flow<List<EventsByDay>> {
        // The available days depend on the channel's catchup period.
        val epgAvailableDays = getEventsByDays.getDays(catchupPeriod = channel.info.catchupPeriod)
        val todayDay = epgAvailableDays.firstOrNull { it.isToday() }
        // Starts as "not loaded" for every available day and is narrowed to the requested days
        var emptyEvents = epgAvailableDays.map { EventsByDay(it, EventsByDay.isNotLoaded()) }
        // Empty ranges are ignored; when an available day is today, it is requested once at start
        // before any range arrives.
        return epgDaysFlow.filter { !it.isEmpty() }
            .onStart { if (loadToday && todayDay != null) emit(getEventsByDays.getDays(todayDay, todayDay)) }
            .map { daysRange ->
                val requestedDays = epgAvailableDays.filter { it == todayDay || daysRange.contains(it) }
                // Each emission narrows the placeholder list further and never widens it, so days
                // dropped by an earlier range stay out of later ones.
                emptyEvents = emptyEvents.filter { it.day in requestedDays }
                channel to emptyEvents
            }
            .flatMapLatest { (requestedChannel, days) ->
                combine(
                    getEventsByDays(requestedChannel, days),
                    eventsIdsWithRemindersFlow(requestedChannel.events.flatMap { daysByDay -> daysByDay.events?.map { it.info } ?: emptyList() })
                ) { events, remindersSet ->
                    applyRemindersSet(events, remindersSet)
                }
            }
            .onStart { emit(emptyEvents) }
            .distinctUntilChanged()
    }

    /**
     * Yields the ids of the given events that have reminders set.
     */
    private fun eventsIdsWithRemindersFlow(ids: List<ProgramEventInfoItem>): Flow<Set<String>> =
        ManagerHolder.reminderNotificationManager.observeEventsIdsWithReminders(ids)

    companion object {
        var isFirstTime = true

        const val DETAILS_REQUEST_DELAY = 500L
    }
}
