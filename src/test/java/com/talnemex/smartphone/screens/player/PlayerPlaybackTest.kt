package com.talnemex.smartphone.screens.player

import androidx.lifecycle.ViewModelProvider
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.player.PlayerController
import com.talnemex.common.player.PlayerOverlayArguments
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.eventbasedplayer.state.PlaybackPosition
import com.talnemex.smartphone.features.player.holders.PlayerViewEvent
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.player.fullscreen.FullScreenPlayerViewModel
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import com.talnemex.tools.preferences.IntPreference
import com.google.gson.JsonParser
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 1: a movie opened from the main screen the way its watch button opens it (the router's player overlay)
 * shows the player expanded, loads the movie's stream from the stub backend and plays it: the position advances;
 * the screen's pause holds it and play goes on, and seek moves it. Closed after a seek (the user's), the watch
 * counts for the rate-the-app vote.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerPlaybackTest {

    @Test
    fun watchPlaysTheStreamAndPauseAndSeekWork() {
        // A phone with picture-in-picture, as the main screen's player overlay needs.
        shadowOf(ApplicationProvider.getApplicationContext<Context>().packageManager)
            .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        val activity = startFromLauncher()
        awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }

        activity.router.setPlayerOverlay(
            PlayerOverlayArguments(PlayerInitialContent.ByContentIdentity(ContentIdentity.movie("movies-matrix")))
        )

        awaitValue { activity.minimizableState.value.state.takeIf { it == MinimizableState.Shown.Expanded } }
        val playing = awaitValue { vodPosition()?.takeIf { it.positionMs >= 1000 && !it.isPaused } }
        assertTrue(backend.requests.any { it.startsWith("GET /v1/movies/movies-matrix/stream.json") })
        assertEquals(60_000, playing.durationMs)

        // The player screen's pause and play controls.
        val model = ViewModelProvider(activity)[FullScreenPlayerViewModel::class.java]
        model.onEvent(PlayerViewEvent.PlaybackControlEvent.PauseClick)
        val paused = awaitValue { vodPosition()?.takeIf { it.isPaused } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(paused.positionMs, vodPosition()!!.positionMs)
        model.onEvent(PlayerViewEvent.PlaybackControlEvent.PlayClick)
        awaitValue { vodPosition()?.takeIf { !it.isPaused && it.positionMs > paused.positionMs } }

        PlayerController.rewindBy(30_000)
        awaitValue { vodPosition()?.takeIf { it.positionMs >= 30_000 } }

        // Over the client config's 1 s to count (the vote's clock is the wall clock).
        Thread.sleep(1100)
        PlayerController.releasePlayback()
        assertEquals(1, IntPreference("pref_watch_count").value)
    }

    private fun vodPosition(): PlaybackPosition.Vod? =
        PlayerController.playerStateFlow.value.asPlaybackState()?.playback?.progress as? PlaybackPosition.Vod

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule {
            catalog.getAsJsonObject("client_configs").getAsJsonObject("generic").add("vote_config", JsonParser.parseString(
                """{"revision": 0, "app_run_times_count": 2, "watch_times_count": 2, "min_watch_time_for_count": 1,
                   "min_watch_time_for_notify": 1200, "is_wifi_only": true}"""))
            this
        }
        private val backend get() = stub.backend
    }
}
