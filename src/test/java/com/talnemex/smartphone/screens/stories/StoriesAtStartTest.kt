package com.talnemex.smartphone.screens.stories

import com.talnemex.common.RepositoryHolder
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.composeNodes
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.blocks.label
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.startStubBackend
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.StubBackend

/**
 * The first launch fetches its story from /v4/stories.json and keeps it; the next start opens it over the main
 * screen, and once shown it counts as seen.
 */
@RunWith(RobolectricTestRunner::class)
class StoriesAtStartTest {

    @Test
    fun firstLaunchStoryShowsAtNextStartAndIsMarkedSeen() {
        val first = startFromLauncher()
        awaitValue { runBlocking { RepositoryHolder.storiesRepository.get() } }
        first.finish()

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
        private lateinit var backend: StubBackend

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = startStubBackend()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }
}
