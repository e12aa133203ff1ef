package com.talnemex.smartphone.screens.geoRestrict

import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonPrimitive
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.startStubBackend
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import resources.ViewIds
import stubs.backend.StubBackend

/**
 * The client's country is not among the service's countries: after the start, the main screen shows the
 * geo-restriction screen instead of the pages.
 */
@RunWith(RobolectricTestRunner::class)
class GeoRestrictTest {

    @Test
    fun unavailableCountryShowsGeoRestrictionInsteadOfPages() {
        val activity = startFromLauncher()

        awaitValue { activity.router.navController.currentDestination?.id?.takeIf { it == ViewIds.geoRestrict } }
        val shown = awaitValue {
            activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }
                .firstOrNull { it.isResumed && it is GeoRestrictFragment }
        }
        assertTrue(shown is GeoRestrictFragment)
        assertTrue(backend.requests.any { it.startsWith("GET /v1/country_availability.json") })
        // The pages are gone from the back stack: back from here leaves the app.
        assertTrue(activity.router.navController.previousBackStackEntry == null)
    }

    companion object {
        private lateinit var backend: StubBackend

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = startStubBackend().also {
                it.catalog.getAsJsonObject("geo").add("client_country", JsonPrimitive("US"))
            }
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }
}

/**
 * The country becomes available while the geo-restriction screen shows: once the network comes back (which makes
 * the app ask again), the main page replaces the geo-restriction screen.
 */
@RunWith(RobolectricTestRunner::class)
class GeoRestrictLiftedTest {

    @Test
    fun availableCountryAfterReconnectBringsThePagesBack() {
        val activity = startFromLauncher()
        awaitValue { activity.router.navController.currentDestination?.id?.takeIf { it == ViewIds.geoRestrict } }

        backend.catalog.getAsJsonObject("geo").add("client_country", JsonPrimitive("RU"))
        val connectivity = ApplicationProvider.getApplicationContext<Context>()
            .getSystemService(ConnectivityManager::class.java)!!
        val network = ShadowNetwork.newInstance(1)
        val info = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network) }
        awaitValue { true.takeIf { ConnectionManager.stateFlow.value.isDisconnected() } }
        shadowOf(connectivity).setActiveNetworkInfo(info)
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network) }

        val menuState = awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        try {
            awaitValue(15_000) { activity.router.navController.currentDestination?.id?.takeIf { it == menuState.mainPageId } }
        } catch (e: IllegalStateException) {
            throw AssertionError("at ${activity.router.navController.currentDestination} state=${ConnectionManager.stateFlow.value} " +
                backend.requests.filter { it.contains("country") }, e)
        }
        assertTrue(backend.requests.count { it.startsWith("GET /v1/country_availability.json") } >= 2)
    }

    companion object {
        private lateinit var backend: StubBackend

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = startStubBackend().also {
                it.catalog.getAsJsonObject("geo").add("client_country", JsonPrimitive("US"))
            }
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }
}
