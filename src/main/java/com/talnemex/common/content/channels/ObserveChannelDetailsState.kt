package com.talnemex.common.content.channels

import com.talnemex.common.ManagerHolder
import com.talnemex.common.api.UserInfo
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.accessability.WatchAvailabilityParams
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.accessability.toWatchAvailabilityParams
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
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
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
import kotlin.jvm.internal.Ref

@InjectConstructor
class ObserveChannelDetailsState(
    internal val getEventsByDays: GetEventsByDays
) {
    val player = PlayerController

    operator fun invoke(channelId: String, epgDaysFlow: StateFlow<DaysRange>): Flow<ChannelDetailState> {
        // The allowed DRMs reach the stream lookup through this flow once the channel details are
        // known.
        val allowedDrmsFlow = MutableSharedFlow<List<String>>()
        val availabilityParamsFlow = MutableStateFlow<WatchAvailabilityParams?>(null)
        // Equal DRM lists are skipped, and a newer list cancels a stream request still in flight.
        val streamStateFlow: Flow<StreamItem?> = allowedDrmsFlow.distinctUntilChanged().mapLatest { allowedDrms ->
            if (player.isReady || player.activeSource is app.player2.PlayerState.Connected) return@mapLatest null
            try {
                RepositoryHolder.streamRepository.getStream(StreamRepository.StreamRequestParams(channelId, PlayableContent.Type.CHANNEL, allowedDrms))
            } catch (e: Throwable) {
                null
            }
        }.onStart { emit(null) }
        // Null goes out first, so the state is built before the favourites manager answers.
        val isFavouriteFlow: Flow<Boolean?> = flow {
            emit(null)
            // Only the very first observation waits before subscribing to the favourite status
            if (isFirstTime) {
                isFirstTime = false
                delay(DETAILS_REQUEST_DELAY)
            }
            ManagerHolder.favoritesManager
                .observeFavoriteStatusByIdentity(ContentIdentity.channel(channelId))
                .collect(ObserveChannelDetailsStateIsFavouriteFlowCollector(this))
        }
        val availabilityFlow: Flow<WatchAvailabilityState> = availabilityParamsFlow.filterNotNull().transformLatest { params ->
            ObserveChannelDetailsStateAvailabilityFlatMapLatest(this@ObserveChannelDetailsState).invoke(this, params)
        }
        return combine(
            streamStateFlow,
            channelDetailsFlow(channelId)
                .onEach { item ->
                    // Allowed DRMs are only emitted for free content or an authorized user.
                    if (item.playableInfo.isFree || UserInfo.isAuthorized()) {
                        allowedDrmsFlow.emit(item.playableInfo.content.allowedDrms)
                    }
                    availabilityParamsFlow.value = item.playableInfo.toWatchAvailabilityParams()
                }
                .transformLatest { item ->
                    ObserveChannelDetailsStateDetailsWithEventsFlatMapLatest(this@ObserveChannelDetailsState, epgDaysFlow).invoke(this, item)
                },
            availabilityFlow,
            isFavouriteFlow
        ) { _, (details, events), availability, isFavourite ->
            // The stream item is never read; the favourite flag and events replace those fields
            // on a copy of the details.
            ChannelDetailState(
                channelDetails = details.copy(
                    isFavorite = isFavourite,
                    eventsByDayList = events ?: emptyList(),
                ),
                availability = availability,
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
        player.playerStateAsFlow.map { (it.contentWithAvailability.playableContentInfo?.content?.identity?.id == channelId) }.first()
    }.flatMapConcat { isPlaying ->
        if (isPlaying) (flowOf(RepositoryHolder.channelsRepository.get(channelId, true)))
        else RepositoryHolder.channelsRepository.getFlow(channelId)
    }.distinctUntilChanged()

    /**
     * Same event loading as invoke, without stream, reminder ids or favourite state.
     */
    fun observeEpg(channelId: String, epgDaysFlow: StateFlow<DaysRange>): Flow<ChannelDetailsItem> =
        channelDetailsFlow(channelId).transformLatest { item -> ObserveEpgFlatMapLatest(this@ObserveChannelDetailsState, epgDaysFlow).invoke(this, item) }

    fun restartWatchAvailability() {
        ManagerHolder.observeWatchAvailabilityState.restartWatchAvailability()
    }

    /**
     * Each event's type is re-evaluated against the current NTP time and marked by whether its id
     * has a reminder.
     */
    internal fun applyRemindersSet(events: List<EventsByDay>, remindersSet: Set<Any>): List<EventsByDay> = events.map {
        it.copy(
            events = it.events?.map { eventInfo ->
                eventInfo.copyWithValidType(Date(ManagerHolder.ntp.currentTimeMillis()), remindersSet.contains(eventInfo.id))
            }
        )
    }

    /**
     * Every available day starts as not loaded; today is requested first (after a short delay
     * unless the player is active), then each range from epgDaysFlow. Loaded days are kept and
     * the reminders are applied to each result.
     */
    internal fun eventsFlow(
        channel: ChannelDetailsItem,
        epgDaysFlow: Flow<DaysRange>,
        withDelay: Boolean = true
    ): Flow<List<EventsByDay>> {
        // The available days depend on the channel's catchup period.
        val allDays = getEventsByDays.getDays(catchupDuration = channel.info.catchupPeriod)
        val today = allDays.firstOrNull { it.isToday() }
        val lastEvents = Ref.ObjectRef<List<EventsByDay>>()
        lastEvents.element = allDays.map { EventsByDay(it, null) }
        val rangesFlow = flow {
            EventsFlowWithDelay(withDelay, this@ObserveChannelDetailsState, today).invoke(this)
            emitAll(epgDaysFlow.filter { !it.isEmpty() })
        }
        return EventsFlowMap(rangesFlow, this, lastEvents, channel, today, allDays)
            .onStart { EventsFlowLastEvents(lastEvents).invoke(this) }
            .transformLatest { events -> ObserveChannelDetailsStateEventsFlowFlatMapLatest(this@ObserveChannelDetailsState).invoke(this, events) }
            .distinctUntilChanged()
    }

    /**
     * Yields the ids of the given events that have reminders set.
     */
    internal fun eventsIdsWithRemindersFlow(ids: List<ProgramEventInfoItem>): Flow<Set<String>> =
        ManagerHolder.reminderNotificationManager.observeEventsIdsWithReminders(ids)

    companion object {
        var isFirstTime = true

        const val DETAILS_REQUEST_DELAY = 500L
    }
}
