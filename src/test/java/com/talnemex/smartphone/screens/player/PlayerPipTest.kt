package com.talnemex.smartphone.screens.player

import android.content.Context
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.player.PlayerController
import com.talnemex.common.player.PlayerOverlayArguments
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.eventbasedplayer.state.PlaybackPosition
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 4: leaving the app (home) while a movie plays enters picture-in-picture, and the movie goes on playing.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerPipTest {

    @Test
    fun leavingTheAppWhilePlayingEntersPictureInPicture() {
        shadowOf(ApplicationProvider.getApplicationContext<Context>().packageManager)
            .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        val activity = startFromLauncher()
        awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        activity.router.setPlayerOverlay(
            PlayerOverlayArguments(PlayerInitialContent.ByContentIdentity(ContentIdentity.movie("movies-matrix")))
        )
        // Playing on the player screen, whose state (kept on the main thread) the picture-in-picture follows; the wait
        // after it runs the frame that hands that state on.
        awaitValue { (activity.screenPlayback()?.progress as? PlaybackPosition.Vod)?.takeIf { !it.isPaused && it.positionMs > 0 } }
        awaitValue { vodPosition()?.takeIf { !it.isPaused && it.positionMs > 0 } }
        assertFalse(activity.isInPictureInPictureMode)

        // What the system calls when the user goes home.
        InstrumentationRegistry.getInstrumentation().callActivityOnUserLeaving(activity)

        assertTrue(activity.isInPictureInPictureMode)
        val before = vodPosition()!!.positionMs
        awaitValue { vodPosition()?.takeIf { !it.isPaused && it.positionMs > before } }
    }

    private fun vodPosition(): PlaybackPosition.Vod? =
        PlayerController.playerStateFlow.value.asPlaybackState()?.playback?.progress as? PlaybackPosition.Vod

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
    }
}
