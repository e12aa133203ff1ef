package com.talnemex.smartphone.screens.stories

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.talnemex.common.RepositoryHolder
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.composeNodes
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.blocks.label
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import kotlinx.coroutines.runBlocking
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The first launch fetches its story from /v4/stories.json and keeps it; the next start opens it over the main
 * screen, and once shown it counts as seen.
 */
@RunWith(RobolectricTestRunner::class)
class StoriesAtStartTest {

    @Test
    fun firstLaunchStoryShowsAtNextStartAndIsMarkedSeen() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(ApplicationProvider.getApplicationContext<Context>(), MainActivity::class.java.name)
        val first = Robolectric.buildActivity(MainActivity::class.java, launcher).setup()
        awaitValue { runBlocking { RepositoryHolder.storiesRepository.get() } }
        // Closed as a device closes it: a finished activity left alive would go on following the page list and
        // hand its page loader to the next start's router before that has its menu.
        first.get().finish()
        first.pause().stop().destroy()

        val activity = startFromLauncher()
        awaitValue { activity.router.navController.currentDestination?.id?.takeIf { it == R.id.stories } }
        awaitValue {
            activity.drawFrame()
            composeNodes(activity.window.decorView).firstOrNull { it.label == "Watch TV and films" }
        }
        // Shown, the story counts as seen: the next start has none to show.
        awaitValue { true.takeIf { runBlocking { RepositoryHolder.storiesRepository.get() } == null } }
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
    }
}
