/*
 * Opens the player on a movie whose stream request the stub backend refuses, waits for the error
 * view and its retry button to show, and checks that a tap on retry sends the stub one more stream
 * request. It counts the stub's recorded stream requests before the tap and then waits until that
 * count rises above it.
 */
package com.talnemex.smartphone.screens.player

import android.content.Context
import android.content.pm.PackageManager
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.player.PlayerOverlayArguments
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.main.StubBackendRule
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.main.startFromLauncher
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A stream that the backend refuses shows its error over the video, whose retry asks for it again.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerStreamErrorTest {

    @Test
    fun aRefusedStreamShowsItsErrorWhoseRetryAsksAgain() {
        shadowOf(ApplicationProvider.getApplicationContext<Context>().packageManager)
            .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        val activity = startFromLauncher()
        awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        // A movie whose stream the backend refuses (the stub has none for it).
        activity.router.setPlayerOverlay(
            PlayerOverlayArguments(PlayerInitialContent.ByContentIdentity(ContentIdentity.movie("movies-refused")))
        )
        // Each poll draws the player first, so the retry button is found only once it is laid out
        // and shown.
        val retry = awaitValue { activity.drawPlayer(); findView(activity.window.decorView) { it.id == R.id.retryButton && it.isShown } }
        assertTrue((findView(activity.window.decorView) { it.id == R.id.errorText } as TextView).text.isNotBlank())
        // Counted just before the tap, e.g. 1, so the wait below passes only when a new request
        // brings the count to 2 or more.
        val asked = backend.requests.count { it.startsWith("GET /v1/movies/movies-refused/stream.json") }
        retry.performClick()
        awaitValue { backend.requests.count { it.startsWith("GET /v1/movies/movies-refused/stream.json") }.takeIf { it > asked } }
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
        private val backend get() = stub.backend
    }
}
