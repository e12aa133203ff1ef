package com.talnemex.smartphone.screens.channelDetails

import com.talnemex.common.content.channels.ChannelDetailState
import com.talnemex.common.content.channels.ChannelDetailsViewModel
import com.talnemex.common.content.events.EventType
import com.talnemex.common.content.events.items.Day
import com.talnemex.common.content.events.items.EventsByDay
import com.talnemex.smartphone.screens.epg.openEpgPage
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.startStubBackend
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.StubBackend
import toothpick.ktp.KTP
import java.util.Date

/**
 * A channel opened from the TV guide: its details and its schedule by day; a channel under today's blackout shows
 * its programs as blacked out for catch-up, while yesterday's stay watchable as catch-up.
 */
@RunWith(RobolectricTestRunner::class)
class ChannelDetailsTest {

    @Test
    fun channelShowsDetailsScheduleByDayAndBlackout() {
        val activity = startFromLauncher()
        openEpgPage(activity)
        // The view model as ChannelDetailsFragment makes it for the channel clicked in the guide.
        val viewModel = ChannelDetailsViewModel(KTP.openRootScope(), "sport-1", false, null)
        val scope = MainScope()
        scope.launch { viewModel.stateHandler.collectStateIfNeeded() }

        fun loaded(state: ChannelDetailState?, day: Day): EventsByDay? =
            state?.channelDetails?.eventsByDayList?.firstOrNull { it.day == day && !it.events.isNullOrEmpty() }

        val now = System.currentTimeMillis()
        val today = Day.fromTime(Date(now))
        val state = awaitValue { viewModel.stateHandler.content?.takeIf { loaded(it, today) != null } }
        assertEquals("Sport 1", state.channelDetails.info.name)
        val todays = loaded(state, today)!!.events!!
        assertTrue(todays.any { it.type == EventType.CURRENT && it.startAt.time <= now && now < it.endAt.time })
        // Today is under the catalog's blackout: no program of today is offered as catch-up.
        assertTrue(todays.all { it.info.inCatchupBlackout && it.type != EventType.CATCHUP })

        // The user scrolls to yesterday: its day is loaded, and its programs are catch-up.
        val yesterday = today.copyWithDaysOffset(-1)
        viewModel.epgDaysFlow.value = yesterday..today
        val withYesterday = awaitValue { viewModel.stateHandler.content?.let { loaded(it, yesterday) } }
        val morning = withYesterday.events!!.first { it.name.isNotEmpty() && it.startAt.time >= yesterday.startAt.time + 8 * 3_600_000L }
        assertEquals(EventType.CATCHUP, morning.type)
        assertTrue(!morning.info.inCatchupBlackout)
        scope.cancel()
    }

    companion object {
        private lateinit var backend: StubBackend

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = startStubBackend()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }
}
