package com.talnemex.smartphone.screens.debugmenu

import android.content.Intent
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

/**
 * The debug menu: its item in the main screen's options menu opens DebugMenuActivity (the
 * draggable row of debug buttons), and the destination it answers with (the UI kit demo) opens on the main screen.
 */
@RunWith(RobolectricTestRunner::class)
class DebugMenuTest {

    @Test
    fun debugMenuOpensAndItsDestinationShows() {
        val activity = startFromLauncher()
        val menu = awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        awaitValue { activity.router.navController.currentDestination?.takeIf { it.id == menu.mainPageId } }

        activity.onOptionsItemSelected(RoboMenuItem(R.id.debugMenuItem))
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(DebugMenuActivity::class.java.name, started.intent.component?.className)
        Robolectric.buildActivity(DebugMenuActivity::class.java, started.intent).setup()

        // What DebugMenuActivity answers when its "Open ui kit" button is pressed.
        val answer = Intent().putExtra("action", 1).putExtra("destination", R.id.secondaryDestination)
        shadowOf(activity).receiveResult(started.intent, 123, answer)
        awaitValue { activity.router.navController.currentDestination?.takeIf { it.id == R.id.secondaryDestination } }
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
    }
}
