package com.talnemex.smartphone.screens.programDetails

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.talnemex.common.content.events.EventType
import com.talnemex.common.content.programs.ProgramDetailsViewModel
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.channelDetails.ChannelDetailsFragment
import com.talnemex.smartphone.screens.channelDetails.ChannelDetailsFragmentArgs
import res.ViewIds
import com.talnemex.smartphone.screens.blocks.composeNodes
import com.talnemex.smartphone.screens.blocks.label
import com.talnemex.smartphone.screens.epg.EpgPageViewModel
import com.talnemex.smartphone.screens.blocks.allFragments
import com.talnemex.smartphone.screens.main.findView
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
import org.robolectric.Shadows.shadowOf

/**
 * A program opened from the TV guide: its details and its other airings; a reminder set on a coming airing is
 * scheduled, and the reminder worker posts its notification when its time comes (WorkManager's test driver
 * stands in for the clock).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramDetailsReminderTest {

    @Test
    fun programShowsAiringsAndReminderPostsNotification() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context,
            Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        val activity = startFromLauncher()
        val epg = ViewModelProvider(openEpgPage(activity))[EpgPageViewModel::class.java]
        // The program on air on the first channel, as the guide shows it.
        val onAir = awaitDrawn(activity) {
            epg.getStateHandler().content?.items?.firstOrNull()?.let { channel ->
                channel.selectedPosition?.let { channel.events?.getOrNull(it) }
            }
        }
        // The user taps that program in the guide: its screen opens.
        val guide = activity.findViewById<RecyclerView>(R.id.guideRecycler)!!
        val programs = awaitDrawn(activity) { guide.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<RecyclerView>(R.id.recyclerView) }
        awaitDrawn(activity) {
            (0 until programs.childCount).map { programs.getChildAt(it) }
                .firstOrNull { row -> findView(row) { it is TextView && it.text == onAir.name } != null }
        }.performClick()
        val screen = awaitDrawn(activity) {
            allFragments(activity.supportFragmentManager.fragments).firstOrNull { it.javaClass.simpleName == "EventDetailsFragment" && it.isResumed }
        }
        val viewModel = ViewModelProvider(screen)[ProgramDetailsViewModel::class.java]
        val state = awaitValue { viewModel.stateHandler.content?.takeIf { it.pages.isNotEmpty() } }
        assertEquals(onAir.name, state.programEvent.info.name)
        awaitDrawn(activity) { composeNodes(screen.requireView()).firstOrNull { it.label == onAir.name } }
        // Its other airings: the coming ones are of the same program on later days.
        val coming = state.pages.first { it.first == EventType.FUTURE }.second
        assertTrue(coming.all { it.programId == state.programEvent.info.programId && it.startAt > onAir.startAt })

        val airing = coming.first()
        viewModel.onEventIconClick(airing)
        awaitValue {
            viewModel.stateHandler.content?.pages?.flatMap { it.second }
                ?.firstOrNull { it.id == airing.id && it.type == EventType.FUTURE_WITH_REMINDER }
        }
        val work = WorkManager.getInstance(context).getWorkInfosByTag(airing.id).get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)

        // Its time comes: the worker runs and posts the notification.
        WorkManagerTestInitHelper.getTestDriver(context)!!.setInitialDelayMet(work.id)
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        val posted = notifications.single()
        assertEquals(airing.name, posted.extras.getString("android.title"))
        assertTrue(posted.extras.getCharSequence("android.text").toString().contains(airing.channelName))
    }

    @Test
    fun programThatIsGoneFallsBackToItsChannel() {
        val activity = startFromLauncher()
        openEpgPage(activity)
        val navController = activity.router.navController
        val guide = navController.currentDestination!!.id
        // An airing the service no longer has (its details answer 404), opened as the guide opens a program.
        navController.navigate(ViewIds.EVENT_DETAILS, EventDetailsFragmentArgs(id = "news-24_190001010001", channelId = "news-24").toBundle())
        // Its channel's page shows in its place (under the channel's player, which it opens).
        val channel = awaitDrawn(activity) {
            allFragments(activity.supportFragmentManager.fragments).firstOrNull { it is ChannelDetailsFragment && it.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) }
        }
        assertEquals("news-24", ChannelDetailsFragmentArgs.fromBundle(channel.requireArguments()).channelId)
        // The gone program's page left the back stack: one back leaves the channel's page to the guide.
        assertEquals(guide, navController.previousBackStackEntry?.destination?.id)
        activity.onBackPressedDispatcher.onBackPressed()
        awaitDrawn(activity) {
            navController.currentDestination?.takeIf { it.id == guide && allFragments(activity.supportFragmentManager.fragments).none { f -> f is EventDetailsFragment || f is ChannelDetailsFragment } }
        }
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
    }
}
