package com.talnemex.tv.guide.core

import com.talnemex.common.content.events.EventType
import com.talnemex.common.content.events.items.PeriodItem
import com.talnemex.common.content.events.items.PeriodUnit
import com.talnemex.common.content.events.items.ProgramEventInfoItem
import com.talnemex.common.content.events.items.RawEventItem
import com.talnemex.common.content.images.ThemedImage
import com.talnemex.difflist.Identifiable
import com.talnemex.tv.guide.core.data.Interval
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.util.Date

/**
 * The rules the TV guide rests on: which program is on air at a given time, and how the events cache merges the
 * intervals it is given.
 */
@RunWith(RobolectricTestRunner::class)
class EventsCacheTest {

    private data class Event(override val id: String, val start: Date, val end: Date) : Identifiable

    private fun at(hour: Double) = Date((hour * HOUR).toLong())

    private fun event(id: String, from: Double, to: Double) = Event(id, at(from), at(to))

    /** A fetcher over [cache] with an empty db, whose network loads add the interval they ask for to [asked] and find nothing. */
    private fun fetcherRecording(asked: MutableList<Interval>) =
        EventsCacheFetcher({ asked += Interval(it.endsAfter, it.startsBefore); emptyList<Event>() }, 0, 96 * HOUR, cache, EventsCache(Event::start, Event::end))

    private val cache = EventsCache(Event::start, Event::end)

    @Test
    fun onAirProgramIsTheOneCoveringTheTimeElseTheNearest() {
        val events = listOf(event("a", 10.0, 11.0), event("b", 11.0, 12.0), event("c", 14.0, 15.0))

        assertEquals(0, cache.findNearestEventPosition(events, at(10.5)))
        // Start inclusive, end exclusive: at 11:00 the following program is on air.
        assertEquals(1, cache.findNearestEventPosition(events, at(11.0)))
        // In a gap, the program with the nearest edge: 12:30 is nearer b's end than c's start.
        assertEquals(1, cache.findNearestEventPosition(events, at(12.5)))
        assertEquals(2, cache.findNearestEventPosition(events, at(13.5)))
        assertEquals(null, cache.findNearestEventPosition(emptyList(), at(10.0)))
    }

    @Test
    fun overlappingIntervalsMergeAndOthersStayApart() = runBlocking {
        cache.saveEvents("ch", Interval(at(10.0), at(12.0)), listOf(event("a", 10.0, 11.0), event("b", 11.0, 12.0)), true)
        cache.saveEvents("ch", Interval(at(16.0), at(18.0)), listOf(event("d", 16.0, 18.0)), true)
        // Overlaps the first: one interval 10–14 with each event once.
        cache.saveEvents("ch", Interval(at(11.5), at(14.0)), listOf(event("b", 11.0, 12.0), event("c", 12.0, 14.0)), true)

        assertEquals(
            listOf(Interval(at(10.0), at(14.0)), Interval(at(16.0), at(18.0))),
            cache.getLoadedIntervals("ch")
        )
        assertEquals(listOf("a", "b", "c"), cache.getChannelEventsAroundTime("ch", at(13.0))!!.events.map { it.id })

        // An interval grows to the events that spill past it: 20–21 with an event 19:30–21:15.
        cache.saveEvents("ch", Interval(at(20.0), at(21.0)), listOf(event("e", 19.5, 21.25)), true)
        assertEquals(Interval(at(19.5), at(21.25)), cache.getLoadedIntervals("ch").last())
        assertEquals(null, cache.getChannelEventsAroundTime("other", at(10.5)))
    }

    @Test
    fun aReloadedIntervalReplacesItsEventsAndIntervalsStayInStartOrder() = runBlocking {
        cache.saveEvents("ch", Interval(at(16.0), at(18.0)), listOf(event("d", 16.0, 18.0)), true)
        cache.saveEvents("ch", Interval(at(10.0), at(12.0)), listOf(event("a", 10.0, 11.0), event("b", 11.0, 12.0)), true)
        // Reloaded: b now ends at 11:45.
        cache.saveEvents("ch", Interval(at(10.0), at(12.0)), listOf(event("a", 10.0, 11.0), event("b", 11.0, 11.75)), true)

        assertEquals(listOf(Interval(at(10.0), at(12.0)), Interval(at(16.0), at(18.0))), cache.getLoadedIntervals("ch"))
        assertEquals(event("b", 11.0, 11.75), cache.getChannelEventsAroundTime("ch", at(11.5))!!.events.last())
    }

    @Test
    fun onlyTheGapsInsideTheAskedRangeAreLoaded() = runBlocking {
        val asked = mutableListOf<Interval>()
        val fetcher = fetcherRecording(asked)
        // Tomorrow's and the next day's evenings are cached; today is asked for.
        cache.saveEvents("ch", Interval(at(42.0), at(48.0)), listOf(event("t", 42.0, 48.0)), true)
        cache.saveEvents("ch", Interval(at(66.0), at(72.0)), listOf(event("n", 66.0, 72.0)), true)
        fetcher.getOrLoadEventsByInterval("ch", at(0.0), at(24.0))

        assertEquals(listOf(Interval(at(0.0), at(24.0))), asked)
    }

    @Test
    fun theSecondToLastEventPreloadsTheNextHours() = runBlocking {
        val asked = mutableListOf<Interval>()
        val fetcher = fetcherRecording(asked)
        cache.saveEvents("ch", Interval(at(0.0), at(24.0)), (0 until 24).map { event("e$it", it.toDouble(), it + 1.0) }, true)
        fetcher.fetchEventsAroundTime(listOf("ch"), at(22.5))

        assertEquals(listOf(Interval(at(24.0), at(36.0))), asked)
    }

    @Test
    fun aChannelKeptInTheDbShowsWhenAnotherChannelFailsToLoad() = runBlocking {
        val db = EventsCache(Event::start, Event::end)
        db.saveEvents("kept", Interval(at(10.0), at(12.0)), listOf(event("a", 10.0, 12.0)), true)
        val fetcher = EventsCacheFetcher<Event>({ throw IOException("offline") }, 0, 96 * HOUR, cache, db)
        runCatching { fetcher.fetchEventsAroundTime(listOf("kept", "other"), at(11.0)) }

        assertEquals(listOf("a"), cache.getChannelEventsAroundTime("kept", at(11.0))?.events?.map { it.id })
    }

    @Test
    fun anEndedProgramOnAChannelWithUnlimitedCatchupIsCatchup() {
        val raw = RawEventItem("e", "News", null, at(10.0), at(11.0), null, "", "ch", "p", null, false, null, null, null)
        val event = ProgramEventInfoItem.fromRaw(raw, PeriodItem(0, PeriodUnit.UNLIMITED), "Ch", ThemedImage(), at(12.0))
        assertEquals(EventType.CATCHUP, event.type)
    }

    private companion object {
        const val HOUR = 3_600_000L
    }
}
