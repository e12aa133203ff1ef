package uservote

import com.talnemex.tools.preferences.BooleanPreference
import com.talnemex.tools.preferences.IntPreference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The rate-the-app counters (issue 13, job 4's rule): the prompt is asked for once the app has been launched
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
}
