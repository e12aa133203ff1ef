package com.talnemex.smartphone.screens.epg

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talnemex.common.content.events.EventType
import com.talnemex.common.content.events.db.EventsDbCache
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The TV guide page, opened from the main screen's bottom bar: the catalog's channels with today's programs, the
 * one on air selected; switching to tomorrow shows tomorrow's programs; the loaded grid is kept in events_db.
 */
@RunWith(RobolectricTestRunner::class)
class EpgPageTest {

    @Test
    fun tvGuideShowsChannelsWithTodaysProgramsAndSwitchesDay() {
        val activity = startFromLauncher()
        val fragment = openEpgPage(activity)
        val viewModel = ViewModelProvider(fragment)[EpgPageViewModel::class.java]
        val channelIds = backend.catalog.getAsJsonArray("channels").map { it.asJsonObject["id"].asString }

        val now = System.currentTimeMillis()
        val today = awaitDrawn(activity) {
            viewModel.getStateHandler().content?.takeIf { state ->
                state.items.map { it.id } == channelIds && state.items.all { !it.events.isNullOrEmpty() }
            }
        }
        today.items.forEach { channel ->
            val onAir = channel.events!![channel.selectedPosition!!]
            assertEquals(EventType.CURRENT, onAir.type)
            assertTrue(onAir.startAt.time <= now && now < onAir.endAt.time)
        }
        val recyclerView = fragment.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.guideRecycler)!!
        awaitDrawn(activity) { recyclerView.adapter?.itemCount?.takeIf { it == channelIds.size } }
        val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        assertTrue(backend.requests.any { it.startsWith("GET /v3/epg/program_events.json") && it.contains("pivot_date=" + dayFormat.format(Date(now))) })

        // The timeline moved by the user to tomorrow noon.
        val tomorrowNoon = Calendar.getInstance().apply {
            timeInMillis = now
            add(Calendar.DAY_OF_YEAR, 1)
            set(Calendar.HOUR_OF_DAY, 12)
            set(Calendar.MINUTE, 0)
        }.time
        viewModel.updateTime(tomorrowNoon, false)
        val tomorrow = awaitDrawn(activity) {
            viewModel.getStateHandler().content?.takeIf { state ->
                state.selectedTimestamp == tomorrowNoon.time && state.items.all { !it.events.isNullOrEmpty() && it.selectedPosition != null }
            }
        }
        tomorrow.items.forEach { channel ->
            val selected = channel.events!![channel.selectedPosition!!]
            assertTrue(selected.startAt <= tomorrowNoon && tomorrowNoon < selected.endAt)
            assertEquals(EventType.FUTURE, selected.type)
        }
        assertTrue(backend.requests.any { it.startsWith("GET /v3/epg/program_events.json") && it.contains("pivot_date=" + dayFormat.format(tomorrowNoon)) })

        // What the grid showed is in the Room cache (events_db), which the next start reads before the network.
        val dbCache = EventsDbCache()
        channelIds.forEach { channelId ->
            val cached = runBlocking { dbCache.getChannelEventsAroundTime(channelId, Date(now)) }
            assertNotNull(cached)
            assertTrue(cached!!.events.any { it.startAt.time <= now && now < it.endAt.time })
        }
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
        private val backend get() = stub.backend
    }
}

/**
 * Taps the TV guide's tab in the bottom bar and returns the EPG page once it shows.
 */
internal fun openEpgPage(activity: MainActivity): EpgPageFragment {
    awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
    val bottomNav = activity.findViewById<BottomNavigationView>(R.id.bottomNavView)!!
    val item = awaitValue { (0 until bottomNav.menu.size()).map { bottomNav.menu.getItem(it) }.firstOrNull { it.title == "TV guide" } }
    activity.findViewById<android.view.View>(item.itemId)!!.performClick()
    return awaitValue { findFragment<EpgPageFragment>(activity.supportFragmentManager)?.takeIf { it.isResumed } }
}

/**
 * [awaitValue] that also draws the window on each step, as a device draws each frame: the pages sit in Compose's
 * AndroidView holders, which Compose measures and lays out while it draws, and the test host draws nothing itself.
 */
internal fun <T : Any> awaitDrawn(activity: MainActivity, timeoutMs: Long = 30_000, value: () -> T?): T = awaitValue(timeoutMs) {
    activity.drawFrame()
    value()
}

internal inline fun <reified T : Fragment> findFragment(manager: FragmentManager): T? =
    allFragments(manager).firstNotNullOfOrNull { it as? T }

internal fun allFragments(manager: FragmentManager): List<Fragment> =
    manager.fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager) }
