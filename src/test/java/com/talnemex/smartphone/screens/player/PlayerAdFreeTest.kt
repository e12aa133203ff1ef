package com.talnemex.smartphone.screens.player

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.talnemex.common.StringResources
import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.UserInfo
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.player.PlayerController
import com.talnemex.common.player.PlayerOverlayArguments
import com.talnemex.common.player.states.PlayerControllerState
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.common.features.advertisement.AdPlaybackState
import com.talnemex.common.features.advertisement.ObserveAdEnabled
import com.talnemex.eventbasedplayer.state.PlaybackPosition
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import android.os.Looper
import android.widget.TextView
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.paymentsStore
import stubs.backend.authStore

/**
 * Job 2, ads: a movie whose stream has a pre-roll waits behind its ad (the player is Advertising), which the player
 * screen plays out (the ad page's stand-in), after which the movie plays; the viewer whose
 * account subscribes to a product with the ad-free add-on (the config's ads_disable_product_id), and whose profile
 * allows ads, signs in and opens it again: the ads are off and it plays.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerAdFreeTest {

    @Test
    fun anAdFreeSubscriptionTurnsTheAdsOff() {
        val packageManager = shadowOf(ApplicationProvider.getApplicationContext<Context>().packageManager)
        packageManager.setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        packageManager.setSystemFeature("android.software.webview", true)
        val activity = startFromLauncher()
        awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }

        // Not signed in, the pre-roll holds the movie while the player screen plays it (the ad page's stand-in counts
        // its ad down), then the movie plays.
        val movie = PlayerOverlayArguments(PlayerInitialContent.ByContentIdentity(ContentIdentity.movie("movies-ad-break")))
        activity.router.setPlayerOverlay(movie)
        awaitValue { PlayerController.playerStateFlow.value as? PlayerControllerState.Advertising }
        awaitValue { findView(activity.window.decorView) { it is TextView && it.isShown && it.text.startsWith("Ad 1 of 1") } }
        awaitMoviePlays()
        // The player screen leaves the break as its own state (kept on the main thread) follows the controller's.
        awaitValue { Unit.takeIf { findView(activity.window.decorView) { it is TextView && it.isShown && it.text.startsWith("Ad ") } == null } }
        PlayerController.releasePlayback()

        val app = ApplicationProvider.getApplicationContext<Application>()
        UserInfo.tokenInstance = runBlocking {
            ApiSet.auth.signInByPassword(
                app.getString(StringResources.clientId), app.getString(StringResources.clientSecret),
                "viewer@example.com", "viewer-password"
            )
        }.accessToken
        // The viewer's profile allows ads: only the subscription can turn them off.
        awaitValue { UserInfo.profileFlow.value?.takeIf { it.isAdsEnabled } }
        // The subscriptions are checked after the sign-in (off the main thread): wait until ads are off.
        val adsOff = GlobalScope.async { ObserveAdEnabled.interact().first { !it.adsEnabled } }
        awaitValue { adsOff.takeIf { it.isCompleted } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        activity.router.setPlayerOverlay(movie)
        awaitMoviePlays()
        assertEquals(AdPlaybackState.Idle(contentPlaybackAllowed = true), PlayerController.adState)
    }

    private fun awaitMoviePlays() = awaitValue {
        (PlayerController.playerStateFlow.value.asPlaybackState()?.playback?.progress as? PlaybackPosition.Vod)
            ?.takeIf { it.positionMs >= 1000 && !it.isPaused }
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule {
            // The viewer's profile allows ads: only the subscription can turn them off.
            authStore.profiles["viewer@example.com"] = java.util.concurrent.CopyOnWriteArrayList(listOf(JsonParser.parseString(
                """{"id": "profile-viewer", "name": "Viewer", "username": "viewer@example.com", "allowed_content": "adult",
                   "account_creator": true, "kids": false, "ads": true}"""
            ).asJsonObject))
            catalog.getAsJsonObject("client_configs").getAsJsonObject("generic").apply {
                addProperty("ads_disable_product_id", "addon-no-ads")
                addProperty("ad_player_url", "${baseUrl}stub-pages/ad-player.html")
            }
            val products = catalog.getAsJsonArray("products")
            val cinema = products.first { it.asJsonObject["id"].asString == "prod-cinema" }.asJsonObject
            val noAds = cinema.deepCopy().apply {
                addProperty("id", "prod-no-ads")
                add("included_add_on_products", JsonParser.parseString("""["addon-no-ads"]"""))
            }
            products.add(noAds)
            val plan = noAds.getAsJsonArray("plans")[0].asJsonObject
            val expires = Instant.now().plus(30, ChronoUnit.DAYS).toString()
            paymentsStore.subscriptions["viewer@example.com"] = mutableListOf(JsonParser.parseString(
                """{"id": "sub-no-ads", "object": "subscription", "status": "active", "expires_at": "$expires",
                   "plan": {"id": "${plan["id"].asString}", "product": {"id": "prod-no-ads", "name": "No ads"}},
                   "phase": ${plan.getAsJsonArray("phases")[0]}, "next_phase": null,
                   "autorenew": {"autorenewable": true, "next_renew_date": "$expires"},
                   "cancellable": true, "access_granted": true}"""
            ).asJsonObject)
            this
        }
    }
}
