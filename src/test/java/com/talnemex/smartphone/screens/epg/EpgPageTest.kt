package com.talnemex.smartphone.screens.epg

import android.content.Context
import android.content.Intent
import android.util.LruCache
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talnemex.common.content.events.EventType
import com.talnemex.common.cache.MemoryCache
import com.talnemex.common.content.events.EventsRepository
import com.talnemex.smartphone.features.filters.dialog.FiltersDialogFragment
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.blocks.pageFragment
import com.talnemex.smartphone.screens.player.tap
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The TV guide page, opened from the main screen's bottom bar: the catalog's channels with today's programs, the
 * one on air selected; the filters button above the bottom bar opens the filters dialog; switching to tomorrow shows
 * tomorrow's programs, and the back-to-now button the current time again; the next start shows the grid from events_db.
 */
@RunWith(RobolectricTestRunner::class)
class EpgPageTest {

    @Test
    fun tvGuideShowsChannelsWithTodaysProgramsAndSwitchesDay() {
        // Before the guide loads: the program on air when it does is on air at some time from now on.
        val now = System.currentTimeMillis()
        val first = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(ApplicationProvider.getApplicationContext<Context>(), MainActivity::class.java.name)).setup()
        val activity = first.get()
        val fragment = openEpgPage(activity)
        val viewModel = ViewModelProvider(fragment)[EpgPageViewModel::class.java]
        val channelIds = backend.catalog.getAsJsonArray("channels").map { it.asJsonObject["id"].asString }

        val today = awaitDrawn(activity) {
            viewModel.getStateHandler().content?.takeIf { state ->
                // each channel's selection (at the guide's last minute tick) on the program on air as the events loaded: an
                // hour's boundary between the two is settled by the next tick
                state.items.map { it.id } == channelIds && state.items.all { it.selectedPosition?.let { at -> it.events?.getOrNull(at)?.type } == EventType.CURRENT }
            }
        }
        today.items.forEach { channel ->
            val onAir = channel.events!![channel.selectedPosition!!]
            assertEquals(EventType.CURRENT, onAir.type)
            assertTrue(onAir.startAt.time <= System.currentTimeMillis() && now < onAir.endAt.time)
        }
        val recyclerView = fragment.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.guideRecycler)!!
        awaitDrawn(activity) { recyclerView.adapter?.itemCount?.takeIf { it == channelIds.size } }
        val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        assertTrue(backend.requests.any { it.startsWith("GET /v3/epg/program_events.json") && it.contains("pivot_date=" + dayFormat.format(Date(now))) })

        // The filters button shows whole above the bottom bar, with its word; a tap on it opens the filters dialog.
        val fab = awaitDrawn(activity) { fragment.requireView().findViewById<TextView>(R.id.guideFab)?.takeIf { it.isShown } }
        val barTop = IntArray(2).also { activity.findViewById<View>(R.id.bottomNavView)!!.getLocationInWindow(it) }[1]
        assertTrue(fab.text.isNotEmpty() && IntArray(2).also { fab.getLocationInWindow(it) }[1] + fab.height <= barTop)
        tapOnScreen(activity, fab)
        awaitValue { fragment.childFragmentManager.findFragmentByTag("filters_tag") as? FiltersDialogFragment }.dismiss()
        // A double tap on it opens one filters dialog.
        awaitValue { Unit.takeIf { fragment.childFragmentManager.findFragmentByTag("filters_tag") == null } }
        tapOnScreen(activity, fab)
        tapOnScreen(activity, fab)
        val dialogs = awaitValue { fragment.childFragmentManager.fragments.filterIsInstance<FiltersDialogFragment>().ifEmpty { null } }
        assertEquals(1, dialogs.size)
        dialogs.forEach { it.dismiss() }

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
                state.selectedTimestamp == tomorrowNoon.time && state.items.all { !it.events.isNullOrEmpty() && it.selectedPosition != null } &&
                    // each channel's selection settled on the new day's events (not the previous day's position)
                    state.items.all { it.events!!.getOrNull(it.selectedPosition!!)?.let { e -> e.startAt <= tomorrowNoon && tomorrowNoon < e.endAt } == true }
            }
        }
        tomorrow.items.forEach { channel ->
            val selected = channel.events!![channel.selectedPosition!!]
            assertTrue(selected.startAt <= tomorrowNoon && tomorrowNoon < selected.endAt)
            assertEquals(EventType.FUTURE, selected.type)
        }
        assertTrue(backend.requests.any { it.startsWith("GET /v3/epg/program_events.json") && it.contains("pivot_date=" + dayFormat.format(tomorrowNoon)) })
        // The back-to-now button, with its word, takes the guide back to the current time.
        tapOnScreen(activity, fragment.requireView().findViewById<TextView>(R.id.guideText4)!!.also { assertTrue(it.text.isNotEmpty()) })
        awaitDrawn(activity) { viewModel.getStateHandler().content?.takeIf { Math.abs(it.selectedTimestamp - System.currentTimeMillis()) < 300_000 } }

        // The next start, a new process: nothing in memory, the grid comes from events_db (today's programs are
        // not asked for again).
        val todayRequests = { backend.requests.count { it.startsWith("GET /v3/epg/program_events.json") && it.contains("pivot_date=" + dayFormat.format(Date(now))) } }
        activity.finish()
        first.pause().stop().destroy()
        forgetEventsInMemory()
        val requested = todayRequests()
        val next = startFromLauncher()
        val nextViewModel = ViewModelProvider(openEpgPage(next))[EpgPageViewModel::class.java]
        awaitDrawn(next) {
            nextViewModel.getStateHandler().content?.takeIf { state ->
                state.items.map { it.id } == channelIds && state.items.all { it.selectedPosition?.let { at -> it.events?.getOrNull(at)?.type } == EventType.CURRENT }
            }
        }
        assertEquals(requested, todayRequests())
        // The guide asks for the days next to the ones shown: nothing before yesterday.
        val yesterday = dayFormat.format(Calendar.getInstance().apply { timeInMillis = now; add(Calendar.DAY_OF_YEAR, -1) }.time)
        assertTrue(backend.requests.none { it.startsWith("GET /v3/epg/program_events.json") && it.substringAfter("pivot_date=").take(10) < yesterday })
    }

    /** A finger's tap on the middle of [view] where it shows on the screen: it lands on whatever is on top there. */
    private fun tapOnScreen(activity: MainActivity, view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        tap(activity.window.decorView, at[0] + view.width / 2f, at[1] + view.height / 2f)
    }

    /** Empties the guide's memory (the events by interval, the answers by request), as a new process starts without them. */
    private fun forgetEventsInMemory() {
        fun Any.field(name: String): Any = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
        val fetcher = (EventsRepository.field("eventsFetcher\$delegate") as Lazy<*>).value!!
        (fetcher.field("cache").field("cache") as LruCache<*, *>).evictAll()
        runBlocking { (EventsRepository.field("cache") as MemoryCache<*, *>).clear() }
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
    return awaitValue { activity.pageFragment<EpgPageFragment>() }
}

/**
 * [awaitValue] that also draws the window on each step, as a device draws each frame: the pages sit in Compose's
 * AndroidView holders, which Compose measures and lays out while it draws, and the test host draws nothing itself.
 */
internal fun <T : Any> awaitDrawn(activity: MainActivity, value: () -> T?): T = awaitValue {
    activity.drawFrame()
    value()
}
