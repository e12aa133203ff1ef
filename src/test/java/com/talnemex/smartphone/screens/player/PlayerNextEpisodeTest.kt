package com.talnemex.smartphone.screens.player

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.player.PlayerController
import com.talnemex.common.player.PlayerOverlayArguments
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.eventbasedplayer.state.ChapterType
import com.talnemex.eventbasedplayer.state.PlaybackPosition
import com.talnemex.eventbasedplayer.state.RewindDirection
import com.talnemex.smartphone.features.player.holders.PlayerViewEvent
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.startStubBackend
import com.talnemex.smartphone.screens.player.fullscreen.FullScreenPlayerViewModel
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend

/**
 * Job 1, the end of an episode: the episode's stream marks its last part as a next_content chapter, so while it
 * plays there the player offers the next episode (the series' "watch next"); taking the offer (the skip button's
 * fast-forward) plays the next episode's stream.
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

        val offer = awaitValue(30_000) { playback()?.skipChapter?.takeIf { it.type == ChapterType.NextContent } }
        assertEquals("Next episode", offer.buttonText)
        val next = awaitValue(30_000) { PlayerController.playerStateFlow.value.relatedContentPlaylist.playlist.firstOrNull() }
        assertEquals("long-road-s1e2", next.id)

        ViewModelProvider(activity)[FullScreenPlayerViewModel::class.java]
            .onEvent(PlayerViewEvent.PlaybackControlEvent.FastForwardRequest(RewindDirection.FORWARD))

        awaitValue(30_000) { backend.requests.firstOrNull { it.startsWith("GET /v1/episodes/long-road-s1e2/stream.json") } }
        awaitValue(30_000) { (playback()?.progress as? PlaybackPosition.Vod)?.takeIf { it.positionMs >= 500 } }
    }

    private fun playback() = PlayerController.playerStateFlow.value.asPlaybackState()?.playback

    companion object {
        private lateinit var backend: StubBackend

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = startStubBackend()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }
}
