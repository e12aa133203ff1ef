package com.talnemex.smartphone.screens.channelDetails

import com.talnemex.common.content.channels.ChannelDetailState
import com.talnemex.common.content.channels.ChannelDetailsViewModel
import com.talnemex.common.content.events.EventType
import com.talnemex.common.content.events.items.Day
import com.talnemex.common.content.events.items.EventsByDay
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.smartphone.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talnemex.smartphone.screens.player.MinimizableState
import com.talnemex.smartphone.screens.player.drag
import com.talnemex.smartphone.screens.player.tap
import com.talnemex.smartphone.screens.blocks.composeNodes
import com.talnemex.smartphone.screens.blocks.label
import com.talnemex.smartphone.screens.blocks.allFragments
import com.talnemex.smartphone.screens.epg.awaitDrawn
import com.talnemex.smartphone.screens.epg.openEpgPage
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.util.Date

/**
 * A channel opened from the TV guide: its details and its schedule by day; a channel under today's blackout shows
 * its programs as blacked out for catch-up, while yesterday's stay watchable as catch-up.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChannelDetailsTest {

    @Test
    fun channelShowsDetailsScheduleByDayAndBlackout() {
        val activity = startFromLauncher()
        openEpgPage(activity)
        // The user taps the logo of the guide's second channel, Sport 1: its screen opens.
        val guide = activity.findViewById<RecyclerView>(R.id.guideRecycler)!!
        val row = awaitDrawn(activity) { guide.findViewHolderForAdapterPosition(1)?.itemView }
        // Before the screen loads: the program on air when it does is on air at some time from now on.
        val now = System.currentTimeMillis()
        row.findViewById<View>(R.id.frame)!!.performClick()
        // The channel's player opens expanded over it, which holds the screen at STARTED.
        val screen = awaitDrawn(activity) {
            allFragments(activity.supportFragmentManager.fragments).firstOrNull { it.javaClass.simpleName == "ChannelDetailsFragment" && it.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) }
        }
        val viewModel = ViewModelProvider(screen)[ChannelDetailsViewModel::class.java]
        assertEquals("sport-1", viewModel.id)

        fun loaded(state: ChannelDetailState?, day: Day): EventsByDay? =
            state?.channelDetails?.eventsByDayList?.firstOrNull { it.day == day && !it.events.isNullOrEmpty() }

        val today = Day.fromTime(Date(now))
        val state = awaitValue { viewModel.stateHandler.content?.takeIf { loaded(it, today) != null } }
        assertEquals("Sport 1", state.channelDetails.info.name)
        // The screen shows the channel's name and today's schedule.
        awaitDrawn(activity) { composeNodes(screen.requireView()).firstOrNull { it.label == "Sport 1" } }
        val todays = loaded(state, today)!!.events!!
        assertTrue(todays.any { it.type == EventType.CURRENT && it.startAt.time <= System.currentTimeMillis() && now < it.endAt.time })
        // Today is under the catalog's blackout: no program of today is offered as catch-up.
        assertTrue(todays.all { it.info.inCatchupBlackout && it.type != EventType.CATCHUP })

        // The user scrolls to yesterday: its day is loaded, and its programs are catch-up.
        val yesterday = today.copyWithDaysOffset(-1)
        viewModel.epgDaysFlow.value = yesterday..today
        val withYesterday = awaitValue { viewModel.stateHandler.content?.let { loaded(it, yesterday) } }
        val morning = withYesterday.events!!.first { it.name.isNotEmpty() && it.startAt.time >= yesterday.startAt.time + 8 * 3_600_000L }
        assertEquals(EventType.CATCHUP, morning.type)
        assertTrue(!morning.info.inCatchupBlackout)
    }

    @Test
    fun channelsMiniPlayerExpandedOnAnotherTabShowsTheChannelsPage() {
        val activity = startFromLauncher()
        openEpgPage(activity)
        val guide = activity.findViewById<RecyclerView>(R.id.guideRecycler)!!
        awaitDrawn(activity) { guide.findViewHolderForAdapterPosition(1)?.itemView }.findViewById<View>(R.id.frame)!!.performClick()
        awaitValue { activity.minimizableState.value.takeIf { it.state == MinimizableState.Shown.Expanded && it.playerContent?.identity?.id == "sport-1" } }
        // A drag down collapses the channel's player to the mini player; the user opens the Movies tab and taps the
        // mini player (the 64 dp strip above the tabs): the channel's page opens under the expanded player.
        val decor = activity.window.decorView
        drag(decor, 0.3f, 0.7f)
        awaitValue { activity.minimizableState.value.takeIf { it.state == MinimizableState.Shown.Collapsed } }
        val bottomNav = activity.findViewById<BottomNavigationView>(R.id.bottomNavView)!!
        val movies = (0 until bottomNav.menu.size()).map { bottomNav.menu.getItem(it) }.first { it.title == "Movies" }
        activity.findViewById<View>(movies.itemId)!!.performClick()
        awaitValue { activity.router.navController.currentDestination?.takeIf { it.id != R.id.navigation_channel_details } }
        tap(decor, decor.width / 2f, decor.height - bottomNav.height - 32 * activity.resources.displayMetrics.density)
        awaitValue { activity.minimizableState.value.takeIf { it.state == MinimizableState.Shown.Expanded } }
        awaitValue { allFragments(activity.supportFragmentManager.fragments).firstOrNull { it is ChannelDetailsFragment && it.isAdded } }
        assertEquals(R.id.navigation_channel_details, activity.router.navController.currentDestination?.id)
        // Back leaves it: the player collapses and the channel's page goes.
        activity.onBackPressedDispatcher.onBackPressed()
        awaitValue { activity.router.navController.currentDestination?.takeIf { it.id != R.id.navigation_channel_details } }
        assertTrue(!activity.isFinishing)
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
    }
}
