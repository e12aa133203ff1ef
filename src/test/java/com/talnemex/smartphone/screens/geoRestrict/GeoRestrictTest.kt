package com.talnemex.smartphone.screens.geoRestrict

import ag.StringRes
import android.util.TypedValue
import com.google.gson.JsonPrimitive
import com.talnemex.smartphone.screens.blocks.click
import com.talnemex.smartphone.screens.blocks.composeNodes
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.blocks.drawnWindow
import com.talnemex.smartphone.screens.blocks.label
import com.talnemex.smartphone.screens.blocks.pageFragment
import com.talnemex.smartphone.screens.help.faq.FaqFragment
import com.talnemex.smartphone.screens.help.settings.SettingsFragment
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import resources.ViewIds

/**
 * The client's country is not among the service's countries: after the start, the main screen shows the
 * geo-restriction screen instead of the pages, drawn (its image, message and buttons); its Help and Settings open the
 * FAQ and the app's settings, and back returns to it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        // The screen composes when its window draws: its help button shows.
        val help = activity.getString(StringRes.help)
        awaitValue { activity.drawFrame(); composeNodes(activity.window.decorView).firstOrNull { it.label == help } }
        // Its message names the app, as the launcher does.
        val appName = activity.applicationInfo.loadLabel(activity.packageManager)
        val message = composeNodes(activity.window.decorView).first { it.label.startsWith("$appName is not available") }
        // Its picture, above the message, shows in a colour apart from the page's background.
        val frame = activity.drawnWindow()
        val page = TypedValue().also { activity.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }.data
        assertTrue((0 until message.boundsInWindow.top.toInt()).any { frame.getPixel(frame.width / 2, it) != page })
        assertTrue(backend.requests.any { it.startsWith("GET /v1/country_availability.json") })
        // The pages are gone from the back stack: back from here leaves the app.
        assertTrue(activity.router.navController.previousBackStackEntry == null)
        // Help opens the FAQ and Settings the app's settings, back from each returns here.
        tap(activity, help)
        awaitValue { activity.pageFragment<FaqFragment>() }
        activity.onBackPressedDispatcher.onBackPressed()
        awaitValue { activity.pageFragment<GeoRestrictFragment>() }
        tap(activity, activity.getString(StringRes.settings))
        awaitValue { activity.pageFragment<SettingsFragment>() }
        activity.onBackPressedDispatcher.onBackPressed()
        awaitValue { activity.pageFragment<GeoRestrictFragment>() }
    }

    private fun tap(activity: MainActivity, label: String) =
        assertTrue(awaitValue { activity.drawFrame(); composeNodes(activity.window.decorView).firstOrNull { it.label == label } }.click())

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule {
            catalog.getAsJsonObject("geo").add("client_country", JsonPrimitive("US"))
            this
        }
        private val backend get() = stub.backend
    }
}

