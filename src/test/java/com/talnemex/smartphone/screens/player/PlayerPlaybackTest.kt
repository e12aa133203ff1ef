package com.talnemex.smartphone.screens.player

import com.talnemex.eventbasedplayer.state.PlaybackPosition
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import com.talnemex.tools.preferences.IntPreference
import com.google.gson.JsonParser
import com.talnemex.common.StringResources
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.click
import com.talnemex.smartphone.screens.blocks.composeNodes
import com.talnemex.common.api.auth.config.license.EulaAcceptedPreference
import com.talnemex.smartphone.screens.blocks.label
import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.talnemex.smartphone.screens.blocks.drawFrame
import java.time.Duration
import com.talnemex.common.player.ObservePlayerContentFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Job 1: a movie's watch button on its page shows the player expanded, loads the movie's stream from the stub
 * backend and plays it: the position advances; a tap on the video shows its controls, whose pause holds it and play
 * goes on, and the seek bar moves it. Back minimizes it to the mini player, whose stop button closes it: closed
 * after a seek (the user's), the watch counts for the rate-the-app vote. The phone has no picture-in-picture.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class PlayerPlaybackTest {

    @Test
    fun watchPlaysTheStreamAndPauseAndSeekWork() {
        // The host's default phone, without picture-in-picture. The main page opened first: links open after.
        val activity = startFromLauncher()
        awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() && it.mainPageId == activity.router.navController.currentDestination?.id } }
        // As the player screen has it: its pause and play buttons act on that state.
        fun vodPosition() = activity.screenPlayback()?.progress as? PlaybackPosition.Vod

        // The movie's page, its watch button (the viewer accepted the terms before).
        EulaAcceptedPreference.setValue(true)
        val card = backend.catalog.getAsJsonArray("cards").map { it.asJsonObject }.first { it["name"].asString == "The Matrix" }
        activity.router.navigateToDeeplink(card["deeplink"].asString)
        awaitValue { activity.router.navController.currentDestination?.id?.takeIf { it == R.id.navigation_movie_details } }
        val watch = activity.getString(StringResources.watchAction)
        awaitValue { composeNodes(activity.window.decorView).firstOrNull { it.label == watch } }.click()

        awaitValue { activity.minimizableState.value.state.takeIf { it == MinimizableState.Shown.Expanded } }
        val playing = awaitValue { vodPosition()?.takeIf { it.positionMs >= 1000 && !it.isPaused } }
        assertTrue(backend.requests.any { it.startsWith("GET /v1/movies/matrix/stream.json") })
        assertEquals(60_000, playing.durationMs)

        // The controls over the video, shown by a tap on it (which the movie page beneath doesn't get): pause and
        // play, then the seek bar tapped at three quarters.
        activity.playerControl(R.id.thirdBarButton).performClick()
        val paused = awaitValue { vodPosition()?.takeIf { it.isPaused } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(paused.positionMs, vodPosition()!!.positionMs)
        assertEquals(R.id.navigation_movie_details, activity.router.navController.currentDestination?.id)
        activity.playerControl(R.id.thirdBarButton).performClick()
        awaitValue { vodPosition()?.takeIf { !it.isPaused && it.positionMs > paused.positionMs } }

        val seekBar = activity.playerControl(R.id.seekBar)
        tap(seekBar, seekBar.width * 0.75f)
        awaitValue { vodPosition()?.takeIf { it.positionMs >= 40_000 && !it.isPaused } }

        // Over the client config's 1 s to count (the vote's clock is the wall clock). Back minimizes it to the mini
        // player, whose stop button (its rightmost) closes it.
        Thread.sleep(1100)
        activity.onBackPressedDispatcher.onBackPressed()
        awaitValue { activity.minimizableState.value.state.takeIf { it == MinimizableState.Shown.Collapsed } }
        val decor = activity.window.decorView
        val stop = awaitValue {
            activity.drawFrame()
            composeNodes(decor).filter { it.config.getOrNull(SemanticsProperties.Role) == Role.Button && it.boundsInWindow.top > decor.height / 2 }
                .maxByOrNull { it.boundsInWindow.left }
        }
        assertTrue(stop.click())
        awaitValue { activity.minimizableState.value.state.takeIf { it == MinimizableState.Hidden } }
        assertEquals(1, IntPreference("pref_watch_count").value)
    }

    @Test
    fun noCurrentContentBeforeAnyIsPublished() {
        assertNull(ObservePlayerContentFactory().getCurrentContent())
    }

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
