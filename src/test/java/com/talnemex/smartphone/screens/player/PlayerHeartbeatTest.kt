package com.talnemex.smartphone.screens.player

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.telephony.TelephonyManager
import android.telephony.gsm.GsmCellLocation
import androidx.test.core.app.ApplicationProvider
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.playerHosts

/**
 * Job 2: while a movie plays, its heartbeats reach the heartbeat host at the interval of the stream answer
 * (1 s for this movie), and its telemetry events are posted to the telemetry host, one after another over one
 * connection; a cell change, coarse location granted, reaches the next event.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerHeartbeatTest {

    @Test
    fun playingSendsHeartbeatsAtTheStreamIntervalAndTelemetry() {
        shadowOf(ApplicationProvider.getApplicationContext<Context>().packageManager)
            .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val activity = startFromLauncher()
        awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }

        activity.router.setPlayerOverlay(
            PlayerOverlayArguments(PlayerInitialContent.ByContentIdentity(ContentIdentity.movie("movies-matrix")))
        )
        awaitValue {
            (PlayerController.playerStateFlow.value.asPlaybackState()?.playback?.progress as? PlaybackPosition.Vod)
                ?.takeIf { !it.isPaused }
        }

        val hosts = playerHosts
        awaitValue { Unit.takeIf { hosts.requests.any { it.startsWith("GET /heartbeats/movies-matrix?") && "action=start" in it } } }
        val watches = awaitValue {
            // Under the host's lock, which records a request and then its arrival time.
            synchronized(hosts.requests) { hosts.requests.indices.filter { hosts.requests[it].startsWith("GET /heartbeats/movies-matrix?") && "action=watch" in hosts.requests[it] } }
                .takeIf { it.size >= 3 }
        }
        // Each watch comes one interval (the stream's second) after the one before was answered, on the wall clock: no
        // sooner, however slow the machine.
        watches.zipWithNext { a, b -> hosts.arrivalTimesMs[b] - hosts.arrivalTimesMs[a] }.forEach { gap ->
            assertTrue("gap $gap ms", gap >= 700)
        }
        val telemetry = awaitValue { hosts.telemetryBodies.firstOrNull() }
        assertTrue(telemetry, "movies-matrix" in telemetry)
        assertTrue(hosts.requests.any { it.startsWith("POST /telemetry/movies-matrix") })
        // Each telemetry reply is closed, so the next event goes over the same kept-alive connection.
        val ports = awaitValue { hosts.telemetryPorts.takeIf { it.size >= 2 }?.take(2) }
        assertEquals("telemetry client ports", ports[0], ports[1])
        // With coarse location granted, a new cell reaches the next telemetry event.
        shadowOf(ApplicationProvider.getApplicationContext<Context>().getSystemService(TelephonyManager::class.java))
            .setCellLocation(GsmCellLocation().apply { setLacAndCid(7, 4242) })
        awaitValue(30_000) { hosts.telemetryBodies.firstOrNull { "\"cell_id\":4242" in it } }
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
    }
}
