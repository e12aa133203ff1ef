package com.talnemex.smartphone.screens.contentDetails.audioshows

import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.composeNodes
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.blocks.label
import com.talnemex.smartphone.screens.blocks.pageFragment
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.startStubBackend
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.StubBackend

/**
 * An audio show's link, as its card hands it to the router, opens the audio show screen: its title and its parts,
 * in order, from the stub backend.
 */
@RunWith(RobolectricTestRunner::class)
class AudioshowDetailsTest {

    @Test
    fun audioShowLinkShowsTitleAndParts() {
        val activity = startFromLauncher()
        val menuState = awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        awaitValue { activity.router.navController.currentDestination?.id?.takeIf { it == menuState.mainPageId } }

        activity.router.navigateToDeeplink("talnemex://audio_shows/night-tales")
        awaitValue { activity.router.navController.currentDestination?.id?.takeIf { it == R.id.audioshowDetails } }
        val fragment = awaitValue { activity.pageFragment<AudioshowDetailsFragment>() }
        val parts = listOf("Audioshow part 1 Part 1", "Audioshow part 2 Part 2", "Audioshow part 3 Part 3")
        awaitValue {
            runCatching { activity.drawFrame() }
            val labels = composeNodes(fragment.requireView()).map { it.label }
            labels.takeIf { "Night Tales" in it && it.filter { label -> label in parts } == parts }
        }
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
