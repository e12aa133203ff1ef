package com.talnemex.common.content.accessability

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.talnemex.common.StringResources
import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.auth.config.license.EulaAcceptedPreference
import com.talnemex.common.content.movies.ObserveMovieDetails
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import toothpick.ktp.KTP

/**
 * The watch state that a movie's details get from the access rights (purchases on in the config): a free movie
 * asks a signed-out viewer to accept the terms first, then is ready to watch; one whose video isn't for Android is
 * restricted to its platforms; a paid one asks a signed-out viewer to sign in; a paid one that the signed-in viewer
 * owns is ready to watch, one they don't own asks to buy.
 */
@RunWith(RobolectricTestRunner::class)
class WatchAvailabilityTest {

    @Test
    fun accessRightsGiveTheWatchState() {
        val activity = startFromLauncher()
        awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        // A signed-out viewer must accept the terms before a free item plays.
        EulaAcceptedPreference.setValue(false)
        assertTrue(availabilityOf("matrix") is WatchAvailabilityState.EulaAcceptanceRequired)
        EulaAcceptedPreference.setValue(true)

        assertTrue(availabilityOf("matrix") is WatchAvailabilityState.ReadyToWatch)
        assertEquals(WatchAvailabilityState.RestrictedForPlatform(listOf("web")), availabilityOf("matrix-web"))
        assertEquals(WatchAvailabilityState.AuthRequired, availabilityOf("matrix-reloaded"))

        val app = ApplicationProvider.getApplicationContext<Application>()
        UserInfo.tokenInstance = runBlocking {
            ApiSet.auth.signInByPassword(
                app.getString(StringResources.clientId), app.getString(StringResources.clientSecret),
                "viewer@example.com", "viewer-password"
            )
        }.accessToken
        // Once the details read the access rights with the viewer's token, the owned movie is ready to watch.
        awaitValue { availabilityOf("matrix-revolutions").takeIf { it is WatchAvailabilityState.ReadyToWatch } }
        // A paid movie the viewer doesn't own asks to buy it.
        val paid = availabilityOf("matrix-reloaded")
        assertTrue("$paid ${(paid as? WatchAvailabilityState.Error)?.throwable?.stackTraceToString()}", paid is WatchAvailabilityState.PurchaseRequired)
        assertTrue(backend.requests.any { it.startsWith("GET /v4/accesses.json") && it.contains("matrix-revolutions") })
    }

    /** The first settled watch state of the movie's details. */
    private fun availabilityOf(movie: String): WatchAvailabilityState {
        val latest = AtomicReference<WatchAvailabilityState>()
        val job = GlobalScope.launch(Dispatchers.IO) {
            KTP.openRootScope().getInstance(ObserveMovieDetails::class.java)(movie, null).collect { latest.set(it.availability) }
        }
        return awaitValue {
            latest.get()?.takeIf {
                it != WatchAvailabilityState.Loading && it != WatchAvailabilityState.LoadingBeforeAgeCheck
            }
        }.also { job.cancel() }
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule {
            catalog.getAsJsonObject("client_configs").getAsJsonObject("generic").addProperty("purchases_enabled", true)
            this
        }
        private val backend get() = stub.backend
    }
}
