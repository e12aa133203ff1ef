package uservote

import com.talnemex.tools.preferences.BooleanPreference
import com.talnemex.tools.preferences.IntPreference
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.talnemex.common.content.votes.VoteOfferState
import com.talnemex.common.content.votes.VoteStateManager
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.StubBackendRule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The rate-the-app counters: the prompt is asked for once the app has been launched
 * and watched enough times, by a watch that itself qualifies, and never again once the user has voted.
 */
@RunWith(RobolectricTestRunner::class)
class VoteTrackerTest {

    @Test
    fun promptComesAfterEnoughLaunchesAndWatchesOnlyOnce() {
        var prompts = 0
        val tracker = VoteTracker().apply {
            setLaunchCount(IntPreference("test_launch_count"))
            setWatchCompleteCountPreference(IntPreference("test_watch_count"))
            setHasVotedPreference(BooleanPreference("test_vote_shown"))
            setLaunchThresholdPreference(IntPreference("test_required_launch_count", 3))
            setWatchCompleteThresholdPreference(IntPreference("test_required_watch_count", 2))
            setSingleWatchSecondsThresholdPreference(IntPreference("test_watch_seconds_to_count", 60))
            setVoteWatchSecondsThresholdPreference(IntPreference("test_watch_seconds_to_notify", 300))
            setRequireStableWifiPreference(BooleanPreference("test_wifi_required", true))
            setVoteListener { prompts++ }
        }
        fun watch(seconds: Long, onWifi: Boolean = true) = PlayerWatchInfo().apply {
            setWatchSeconds(seconds)
            setBufferingSeconds(2)
            setPlayerType(9)
            setStableWifiConnectionUsed(onWifi)
            setStoppedByUser(true)
        }

        repeat(2) { tracker.onAppLaunched() }
        tracker.onWatchComplete(watch(600))
        tracker.onWatchComplete(watch(600))
        assertEquals("two launches are not enough", 0, prompts)

        tracker.onAppLaunched()
        tracker.onWatchComplete(watch(30))
        assertEquals("a watch under the counting threshold neither counts nor asks", 0, prompts)
        tracker.onWatchComplete(watch(600, onWifi = false))
        assertEquals("a watch off stable Wi-Fi doesn't ask", 0, prompts)
        tracker.onWatchComplete(watch(600))
        assertEquals(1, prompts)

        tracker.markVoted()
        tracker.onWatchComplete(watch(600))
        assertEquals("once voted, never again", 1, prompts)
    }

    /**
     * Job 4 from the app's start: with the client config's vote_config (2 launches, 2 counted watches), the offer
     * comes with the watch after the second launch (a return to the foreground), and not again once answered.
     * The watches are what PlaybackStatsCollector reports to UserVoteHelper at a watch's end.
     */
    @Test
    fun offerShowsOnceAfterTheConfiguredLaunchesAndWatches() {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(ApplicationProvider.getApplicationContext<Context>(), MainActivity::class.java.name)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        awaitValue { controller.get().data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        fun offer() = runBlocking { shadowOf(Looper.getMainLooper()).idle(); VoteStateManager.observeState().first() }
        fun watch() = UserVoteHelper.getInstance().onWatchComplete(PlayerWatchInfo().apply {
            setWatchSeconds(1300)
            setPlayerType(9)
            setStableWifiConnectionUsed(true)
            setStoppedByUser(true)
        })

        watch()
        watch()
        assertNull("one launch is not enough", offer())

        // In the background for longer than FirstInitializer's 1.5 s (its clock is the wall clock).
        controller.pause().stop()
        Thread.sleep(1600)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        controller.start().resume()
        watch()
        assertEquals(VoteOfferState.STATE_INIT, awaitValue { offer() }.state)

        VoteStateManager.onVoteAction(true)
        VoteStateManager.onVoteAction(true)
        watch()
        assertNull("once answered, never again", offer())
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule {
            // The client config's vote thresholds (read at the app's start): 2 launches, 2 counted watches.
            catalog.getAsJsonObject("client_configs").getAsJsonObject("generic").add("vote_config", JsonParser.parseString(
                """{"revision": 0, "app_run_times_count": 2, "watch_times_count": 2, "min_watch_time_for_count": 600,
                   "min_watch_time_for_notify": 1200, "is_wifi_only": true}"""))
            this
        }
    }
}
