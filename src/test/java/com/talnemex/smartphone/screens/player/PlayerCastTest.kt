package com.talnemex.smartphone.screens.player

import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.player.ChromecastWrapper
import com.talnemex.common.player.PlayerController
import com.talnemex.common.player.PlayerOverlayArguments
import com.talnemex.common.player.states.PlayerControllerState
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.eventbasedplayer.state.PlaybackPosition
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.cast.StandInCastDevice

/**
 * Job 4: casting a playing movie to the (stand-in) cast device hands its stream to the device, at
 * the position it had reached, and the local player stops; when the device goes, the movie opens
 * on the phone at the device's position.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerCastTest {

    @Test
    fun castingHandsTheStreamToTheDeviceAndTheLocalPlayerStops() {
        // The device the cast menu offers, in place of the Cast framework's receiver.
        val device = StandInCastDevice()
        ChromecastWrapper.attachPlayer(device)
        // A phone without picture-in-picture.
        val activity = startFromLauncher()
        awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        activity.router.setPlayerOverlay(
            PlayerOverlayArguments(PlayerInitialContent.ByContentIdentity(ContentIdentity.movie("movies-matrix")))
        )
        val playing = awaitValue { localPosition()?.takeIf { !it.isPaused && it.positionMs > 0 } }
        val streamUrl = PlayerController.currentStream!!.url

        // The user picks the device in the cast menu.
        device.connect()

        val handed = awaitValue { device.loadedStream }
        assertEquals(streamUrl, handed.url)
        assertEquals("movies-matrix", device.loadedContent?.id)
        assert(device.startPositionMs >= playing.positionMs)
        // The local player is released: the controller shows the device's playback.
        val state = awaitValue {
            (PlayerController.playerStateFlow.value as? PlayerControllerState.Playback)
                ?.takeIf { it.playerType == PlayerControllerState.PlayerType.Chromecast }
        }
        assertNull(PlayerController.currentStream)
        assertEquals(false, state.playback.paused)

        // The device plays on to 30 s and goes: the movie is back on the phone where the device left it.
        device.seekTo(30_000)
        device.disconnect()
        val local = awaitValue { PlayerController.currentStream?.let { localPosition() } }
        assertEquals(30_000, local.positionMs)
    }

    private fun localPosition(): PlaybackPosition.Vod? =
        PlayerController.playerStateFlow.value.asPlaybackState()?.playback?.progress as? PlaybackPosition.Vod

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
    }
}
