package com.talnemex.smartphone.screens.player

import android.content.Context
import android.content.pm.PackageManager
import android.widget.TextView
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.main.findView
import androidx.test.core.app.ApplicationProvider
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.player.PlayerController
import com.talnemex.common.player.PlayerOverlayArguments
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.eventbasedplayer.state.ChapterType
import com.talnemex.eventbasedplayer.state.PlaybackPosition
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 1, the end of an episode: the episode's stream marks its last part as a next_content chapter, so while it
 * plays there the player offers the next episode (the skip button over the video, "Next episode"), and a tap on
 * it plays the series' next episode.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerNextEpisodeTest {

    @Test
    fun theEndOfAnEpisodeOffersTheNextOne() {
        shadowOf(ApplicationProvider.getApplicationContext<Context>().packageManager)
            .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        val activity = startFromLauncher()
        awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }

        activity.router.setPlayerOverlay(
            PlayerOverlayArguments(PlayerInitialContent.ByContentIdentity(ContentIdentity.episode("long-road-s1e1")))
        )

        val offer = awaitValue { playback()?.skipChapter?.takeIf { it.type == ChapterType.NextContent } }
        assertEquals(2_000, offer.beginTimestampMs)
        // The skip button over the video offers it.
        val button = awaitValue {
            activity.drawPlayer()
            findView(activity.window.decorView) { it.id == R.id.skipButton && it.isShown } as TextView?
        }
        assertEquals("Next episode", button.text.toString())

        // Once the player knows the series' next episode, a tap on the button plays it.
        awaitValue { PlayerController.playerStateFlow.value.relatedContentPlaylist.playlist.firstOrNull { it.id == "long-road-s1e2" } }
        tap(button)
        awaitValue { Unit.takeIf { stub.backend.requests.any { it.startsWith("GET /v1/episodes/long-road-s1e2/stream.json") } } }
        awaitValue {
            (playback()?.progress as? PlaybackPosition.Vod)?.takeIf { it.positionMs > 0 && !it.isPaused &&
                PlayerController.playerStateFlow.value.contentWithAvailability.playableContentInfo?.content?.identity?.id == "long-road-s1e2" }
        }
    }

    private fun playback() = PlayerController.playerStateFlow.value.asPlaybackState()?.playback

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
    }
}
