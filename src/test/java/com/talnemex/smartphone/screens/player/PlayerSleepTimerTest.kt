package com.talnemex.smartphone.screens.player

import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.talnemex.common.content.ContentIdentity
import com.talnemex.smartphone.R
import com.talnemex.common.player.PlayerController
import com.talnemex.common.player.PlayerOverlayArguments
import com.talnemex.common.player.states.PlayerControllerState
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.eventbasedplayer.state.PlaybackPosition
import com.talnemex.smartphone.features.player.timer.SleepTimerHelper
import com.talnemex.smartphone.screens.player.fullscreen.FullScreenPlayerViewModel
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import java.time.Duration
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import resources.StringRes
import stubs.backend.playerHosts

/**
 * Job 1, the sleep timer: chosen from the player's options by taps (options, timer, 10 minutes) while a movie plays, it
 * shows its icon on the controls and stops the playback when it runs out: the stream ends (its heartbeat says end) and
 * the player holds no content.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerSleepTimerTest {

    @Test
    fun theSleepTimerStopsPlaybackWhenItRunsOut() {
        shadowOf(ApplicationProvider.getApplicationContext<Context>().packageManager)
            .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        val activity = playingMovie()
        // The watch has begun (its heartbeats go out on the wall clock): the end that the timer brings is the
        // watch's end, however slowly the heartbeat host answered.
        awaitValue { Unit.takeIf { playerHosts.requests.any { it.startsWith("GET /heartbeats/movies-matrix?") && "action=watch" in it } } }

        // The controls, their options, the timer entry, then the 10 minutes timer.
        val tenMinutes = SleepTimerHelper.presets.first { it.durationSec == 600 }
        activity.chooseOption(activity.getString(StringRes.stop_timer), tenMinutes.name)
        // While it runs, the controls show its icon.
        activity.playerControl(R.id.timerIcon)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9))
        assertTrue(PlayerController.playerStateFlow.value.hasContent())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1).plusSeconds(1))
        val stopped = awaitValue { PlayerController.playerStateFlow.value.takeIf { !it.hasContent() } }
        assertTrue(stopped is PlayerControllerState.Idle)
        assertNull(PlayerController.currentStream)
        awaitValue { Unit.takeIf { playerHosts.requests.any { it.startsWith("GET /heartbeats/movies-matrix?") && "action=end" in it } } }
    }

    @Test
    fun aSecondTimerReplacesTheFirst() {
        val activity = playingMovie()
        // 10 minutes, then 20 minutes chosen (as the timer sheet's row does): at 11 minutes the movie still plays.
        activity.chooseOption(activity.getString(StringRes.stop_timer), SleepTimerHelper.presets.first { it.durationSec == 600 }.name)
        ViewModelProvider(activity)[FullScreenPlayerViewModel::class.java].selectTimer(SleepTimerHelper.presets.first { it.durationSec == 1200 })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11))
        assertTrue(PlayerController.playerStateFlow.value.hasContent())
    }

    /** From the launcher, the movie opened in the player and playing. */
    private fun playingMovie(): MainActivity {
        val activity = startFromLauncher()
        awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        activity.router.setPlayerOverlay(
            PlayerOverlayArguments(PlayerInitialContent.ByContentIdentity(ContentIdentity.movie("movies-matrix")))
        )
        awaitValue {
            (PlayerController.playerStateFlow.value.asPlaybackState()?.playback?.progress as? PlaybackPosition.Vod)
                ?.takeIf { !it.isPaused }
        }
        return activity
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
    }
}
