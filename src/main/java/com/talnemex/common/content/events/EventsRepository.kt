/*
 * Serves TV-guide events for channels: raw per-channel lists loaded from the network day by day,
 * event details, a program's events, and interval and nearest-position queries. Multi-day network
 * loads go through a memory cache keyed by EventsParams, and that cache is the loader handed to a
 * lazily built EventsCacheFetcher, which also holds an in-memory and a database events cache over
 * a fixed window of configured days around its creation. The interval, around-time and fetch
 * methods delegate to that fetcher. Current-event observation ticks every 60 seconds and maps each
 * channel's event at the NTP time to loading, loaded or unavailable.
 */
package com.talnemex.common.content.events

import com.talnemex.common.RepositoryHolder as RepoSet
import com.talnemex.common.ManagerHolder as ServiceSet
import com.talnemex.common.api.ApiSet
import com.talnemex.common.cache.MemoryCache
import com.talnemex.common.content.PlayableContentInfo
import com.talnemex.common.content.channels.ShortChannelItem
import com.talnemex.common.content.events.db.EventsDbCache
import com.talnemex.common.content.events.items.Day
import com.talnemex.common.content.events.items.EpgInfo
import com.talnemex.common.content.events.items.EventDetailsItem
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.common.content.events.items.RawEventItem
import com.talnemex.tv.guide.core.EventsCache
import com.talnemex.tv.guide.core.EventsCacheFetcher
import com.talnemex.tv.guide.core.EventsLoader
import com.talnemex.tv.guide.core.MinimaxDates
import app.tvguide.EventsParams
import app.tvguide.IntervalWithEvents
import app.tvguide.TvGuideState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

import dates.DateParser
import java.util.Date
import java.util.concurrent.TimeUnit

object EventsRepository : EventsLoader<RawEventItem, ProgramEventItem, ShortChannelItem> {
    /**
     * Events of the single channel for a large period.
     * Memory cache used
     */
    private val cache = MemoryCache<EventsParams, List<RawEventItem>>(
        request = {
            loadChannelEventsFromNetwork(it)
        }
    )

    /**
     * Events for large period. Request is split into multiple per day requests
     */
    private suspend fun loadChannelEventsFromNetwork(params: EventsParams): List<RawEventItem> {
        // The first day comes from endsAfter and the last from startsBefore; for example,
        // endsAfter Monday 22:00 and startsBefore Wednesday 03:00 gives three requests, for
        // Monday, Tuesday and Wednesday.
        val dayIntervalFrom = Day.fromTime(params.endsAfter)
        val dayIntervalTo = Day.fromTime(params.startsBefore)
        return coroutineScope {
            val dayInterval = dayIntervalFrom..dayIntervalTo
            dayInterval.map {
                // Each day is requested in parallel on the IO dispatcher, and awaitAll returns
                // results in day order, so flatten keeps the days in sequence.
                async(Dispatchers.IO) {
                    // Each day request reads the region separately, and the day is sent as its
                    // middle instant, formatted as a date only.
                    shortEventsByDay(params.channelId, it.middleOfTheDay, ServiceSet.networkInfoCache.get().regionUid)
                }
            }.awaitAll().flatten()
        }
    }

    /**
     * Events for the date
     */
    private suspend fun shortEventsByDay(channelId: String, date: Date, regionUid: String? = null): List<RawEventItem> =
        try {
            // Blackout intervals are read again for every day, and each mapped RawEventItem gets
            // them.
            val blackouts = RepoSet.blackoutsRepository.getCatchupBlackoutIntervals(channelId)
            ApiSet.events.shortEventsByDay(channelId, DateParser.formatDateOnly(date), regionUid).data
                .map { RawEventItem.fromDto(it, blackouts, channelId) }
        } catch (e: CancellationException) {
            // Cancellation is passed on, and any other failure fails the whole multi-day load, so
            // no partial result is cached as real data.
            throw e
        }

    /**
     * Simple implementation for searching position of event that has nearest time to [selectedTime]
     */
    override fun findNearestEventPosition(events: List<ProgramEventItem>, selectedTime: Date): Int? {
        // An event containing the time, with start inclusive and end exclusive, wins; otherwise
        // the nearest start or end wins, and a tie goes to the earlier index. For example, events
        // 10:00–11:00 and 12:00–13:00 with time 11:20 give index 0 (20 minutes against 40). An
        // empty list gives null.
        val withIndexes = events.withIndex()
        return withIndexes.firstOrNull {
            it.value.info.startAt.time <= selectedTime.time && it.value.info.endAt.time > selectedTime.time
        }?.index ?: withIndexes.minByOrNull {
            minOf(
                Math.abs(selectedTime.time - it.value.info.startAt.time),
                Math.abs(selectedTime.time - it.value.info.endAt.time)
            )
        }?.index
    }

    suspend fun getEvent(eventId: String): EventDetailsItem {
        val programEventDto = ApiSet.events.getEventDetails(eventId).data
        // A missing channelId or programId ends the call with IllegalStateException before any
        // other lookup runs.
        val channelId = programEventDto.channelId ?: error("EventDetailsItem channelId is null")
        val programId = programEventDto.programId ?: error("EventDetailsItem programId is null")
        // The three lookups run concurrently, and a failure in one cancels the others and
        // propagates out of coroutineScope.
        val details = coroutineScope {
            val channelAsync = async { RepoSet.channelsRepository.get(channelId) }
            val blackoutsAsync = async { RepoSet.blackoutsRepository.getCatchupBlackoutIntervals(channelId) }
            val programAsync = async { RepoSet.programsRepository.getProgram(programId) }
            val channel = channelAsync.await()
            val blackouts = blackoutsAsync.await()
            val program = programAsync.await()
            Triple(channel, blackouts, program)
        }
        val channel = details.first

        // Catch-up state is computed against the NTP clock, not the device clock.
        val currentTime = Date(ServiceSet.ntp.currentTimeMillis())
        val channelInfo = channel.info
        val programEvent = ProgramEventItem.fromDto(
            dto = programEventDto,
            blackouts = details.second,
            catchupPeriod = channelInfo.catchupPeriod,
            channelName = channelInfo.name,
            channelLogo = channelInfo.logo,
            now = currentTime
        )

        // availableCatchups and futureEvents are always empty here.
        return EventDetailsItem(
            info = programEvent,
            availableCatchups = emptyList(),
            futureEvents = emptyList(),
            program = details.third,
            catchupPlayableInfo = PlayableContentInfo.fromChannelEvent(channel, programEvent),
            channelPlayableInfo = channel.playableInfo
        )
    }

    /**
     * Load all channel [ProgramEventItem] for given programId
     * @param programId [String] program identifier
     * @param channelId [String] channel identifier
     */
    suspend fun getEventsByProgram(programId: String, channelId: String): List<ProgramEventItem> {
        // The channel, blackout and region lookups run concurrently, and the events request waits
        // for the region.
        val details = coroutineScope {
            val channelAsync = async { RepoSet.channelsRepository.get(channelId) }
            val blackoutsAsync = async { RepoSet.blackoutsRepository.getCatchupBlackoutIntervals(channelId) }
            val regionAsync = async { ServiceSet.networkInfoCache.get().regionUid }
            val channel = channelAsync.await()
            val blackouts = blackoutsAsync.await()
            val regionUid = regionAsync.await()
            Triple(channel, blackouts, regionUid)
        }
        val response = ApiSet.events.getEventsByProgram(programId, channelId, details.third)
        val currentTime = Date(ServiceSet.ntp.currentTimeMillis())

        // Every event shares the same channel info, blackouts and one "now" value, and the result
        // is sorted by start time ascending.
        return response.data
            .map { dto ->
                val channelInfo = details.first.info
                ProgramEventItem.fromDto(
                    dto = dto,
                    blackouts = details.second,
                    catchupPeriod = channelInfo.catchupPeriod,
                    channelName = channelInfo.name,
                    channelLogo = channelInfo.logo,
                    now = currentTime
                )
            }
            .sortedBy { it.startAt.time }
    }

    /**
     * Returns events that start within [from, to)
     */
    suspend fun getOrLoadEventsByInterval(channelId: String, from: Date, to: Date): List<RawEventItem> {
        // to less than from throws IllegalArgumentException; to equal to from passes but yields an
        // empty list, because the until range is empty.
        require(to >= from) {
            "'to' should be greater or equal 'from'"
        }
        // The fetcher's events are filtered so that only starts within [from, to) remain, and a
        // null result becomes an empty list.
        return eventsFetcher.getOrLoadEventsByInterval(
            channelId = channelId,
            from = from,
            to = to
        )?.filter { it.startAt.time in from.time until to.time } ?: emptyList()
    }

    /**
     * Earliest and latest event edges across all channels of the guide state
     */
    override fun minimaxTimeEdges(state: TvGuideState<ShortChannelItem, ProgramEventItem>): MinimaxDates {
        // Only the first event of each channel is read. The pair holds the earliest start and the
        // earliest end, and channels with null or empty events leave it unchanged.
        val minimum = state.items.fold(
            Date(Long.MAX_VALUE) to Date(Long.MAX_VALUE)
        ) { acc, channel ->
            channel.events?.let { events ->
                if (events.isEmpty()) acc
                else events.first().let {
                    acc.copy(minOf(it.startAt, acc.first), minOf(it.endAt, acc.second))
                }
            } ?: acc
        }
        // Only each channel's last event is read, keeping the latest start and latest end,
        // starting from epoch 0.
        val maximum = state.items.fold(
            Date(0) to Date(0)
        ) { acc, channel ->
            channel.events?.let { events ->
                if (events.isEmpty()) acc
                else events.last().let {
                    acc.copy(maxOf(it.startAt, acc.first), maxOf(it.endAt, acc.second))
                }
            } ?: acc
        }
        // A latest start still at epoch 0 means no channel contributed events, which gives the
        // default MinimaxDates. Otherwise, for channel A running 08:00–09:00 … 22:00–23:00 and
        // channel B running 07:30–09:30 … 21:00–23:30, the arguments are 09:00, 07:30, 22:00,
        // 23:30.
        return if (maximum.first.time == 0L) MinimaxDates()
        else MinimaxDates(minimum.second, minimum.first, maximum.first, maximum.second)
    }

    /**
     * Simple implementation for searching position of event that has nearest time to [selectedTime]
     */
    override fun findNearestRawEventPosition(events: List<RawEventItem>, selectedTime: Date): Int? =
        eventsFetcher.findNearestEventPosition(events, selectedTime)

    override suspend fun getChannelEventsAroundTime(channelId: String, time: Date) =
        eventsFetcher.getChannelEventsAroundTime(channelId, time)

    override fun eventsAroundTimeFlow(channelsIds: List<String>, time: Date) =
        eventsFetcher.eventsAroundTimeFlow(channelsIds, time)

    override suspend fun fetchEvents(channelsIds: List<String>, time: Date) {
        eventsFetcher.fetchEventsAroundTime(channelsIds, time)
    }

    /**
     * Both ends are inclusive, so at a boundary the earlier-listed event of two adjacent ones is
     * picked by firstOrNull.
     */
    private fun isCurrent(item: RawEventItem, timeInMillis: Long) = item.startAt.time <= timeInMillis &&
        item.endAt.time >= timeInMillis

    /**
     * Loading means there is no data yet or the loaded interval does not contain the time.
     * Unavailable means the interval contains it but no event covers it.
     */
    private fun getEpgInfo(events: IntervalWithEvents<RawEventItem>?, timeInMillis: Long): EpgInfo {
        val interval = events?.interval
        return if (events == null || interval == null || !interval.containsTime(timeInMillis)) EpgInfo.Loading
        else events.events.firstOrNull { isCurrent(it, timeInMillis) }?.let { EpgInfo.Loaded(it) }
            ?: EpgInfo.Unavailable
    }

    // Loads channel events through the memory cache
    private suspend fun loadChannelEvents(params: EventsParams): List<RawEventItem> = cache.get(params)

    /**
     * Built on first use; the window is fixed then from the device clock and never moves. For
     * example, 7 days backward and 3 forward spans from 7 days before that day to 3 days after it.
     */
    private val eventsFetcher by lazy {
        val memoryCache = EventsCache(RawEventItem::startAt, RawEventItem::endAt)
        val dbCache = EventsDbCache()
        val daysBackward = RepoSet.configRepository.baseConfig.epgPageDaysBackward
        val intervalStart = Day.fromTime(Date())
            .copyWithDaysOffset(-daysBackward).startAt.time
        val daysForward = RepoSet.configRepository.baseConfig.epgPageDaysForward
        val intervalEnd = Day.fromTime(Date())
            .copyWithDaysOffset(daysForward).endAt.time
        EventsCacheFetcher(::loadChannelEvents, intervalStart, intervalEnd, memoryCache, dbCache)
    }

    fun observeAndFetchCurrentEvents(channelsIds: List<String>): Flow<Map<String, EpgInfo>> {
        // An empty channel list gives a single empty map without starting the ticker.
        return if (channelsIds.isEmpty()) flowOf(emptyMap())
        else {
            flow {
                // With a zero initial delay the first tick is immediate. The finally block cancels
                // the ticker channel when collection stops, so it does not keep producing.
                ticker(TimeUnit.SECONDS.toMillis(60), initialDelayMillis = 0).let { ticks ->
                    try {
                        emitAll(ticks)
                    } finally {
                        ticks.cancel()
                    }
                }
            }.let { ticks ->
                ticks.flatMapLatest {
                    eventsFetcher
                        .observeAndFetchTransformedInfoByTime(
                            channelIds = channelsIds,
                            time = Date(ServiceSet.ntp.currentTimeMillis()),
                            getInfo = ::getEpgInfo,
                            isInfoLoading = {
                                it == null || it == EpgInfo.Loading
                            }
                        )
                }.distinctUntilChanged()
            }
        }
    }

}
