package com.talnemex.smartphone.screens.geoRestrict

import com.google.gson.JsonPrimitive
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.startStubBackend
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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

