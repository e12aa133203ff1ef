/*
 * Drives the app from its launcher start to a playing movie, then checks the media session from
 * outside the player. It waits for the main menu, opens the player overlay on a movie and waits
 * until the VOD position passes one second unpaused. Only then does it build the media service
 * with Robolectric, connect a controller through the service's session token and read the
 * notification the service posted. The class rule's stub backend serves the catalog for the whole
 * class.
 */
package com.talnemex.common.player.session

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.test.core.app.ApplicationProvider
import com.talnemex.common.StringResources
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.player.PlayerController
import com.talnemex.common.player.PlayerOverlayArguments
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.eventbasedplayer.state.PlaybackPosition
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * While a movie plays, the player binds its media session service: the session reports playing, and
 * the service's notification offers to pause it.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerMediaSessionTest {

    @Test
    fun playingMovieShowsInTheMediaSessionAndItsNotification() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The shadowed package manager reports picture-in-picture as supported before the activity
        // starts, so code that asks for the feature during start finds it.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        val activity = startFromLauncher()
        awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }

        activity.router.setPlayerOverlay(
            PlayerOverlayArguments(PlayerInitialContent.ByContentIdentity(ContentIdentity.movie("movies-matrix")))
        )
        // Both conditions are needed: a position of at least 1000 ms that is not paused shows the
        // movie is actually playing.
        awaitValue {
            (PlayerController.playerStateFlow.value.asPlaybackState()?.playback?.progress as? PlaybackPosition.Vod)
                ?.takeIf { it.positionMs >= 1000 && !it.isPaused }
        }
        // The player asked for its media browser service; the system creates the service for that binding.
        assertTrue(shadowOf(app).boundServiceConnections.any { it.javaClass.name.contains("MediaBrowser") })
        // The binding only records the request, so the test creates the service itself to get its
        // session.
        val service = Robolectric.buildService(PlayerMediaService::class.java).create().get()

        // The non-null assertion fails the test if the created service has no session token.
        val controller = MediaControllerCompat(app, service.sessionToken!!)
        // The controller's playback state can be null or another state at first, so the test
        // retries until it reports playing.
        awaitValue { controller.playbackState?.takeIf { it.state == PlaybackStateCompat.STATE_PLAYING } }
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The first posted notification is taken as the service's; awaitValue retries until one
        // exists.
        val notification = awaitValue { notifications.allNotifications.firstOrNull() }
        // Playing: the notification is ongoing and offers pause (then close).
        assertTrue(notification.flags and Notification.FLAG_ONGOING_EVENT != 0)
        // Order matters: pause comes first, then close, compared by their resource titles.
        assertEquals(
            listOf(app.getString(StringResources.pauseAction), app.getString(StringResources.close)),
            notification.actions.map { it.title.toString() }
        )
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
    }
}
