package com.talnemex.smartphone.screens.contentDetails.audioshows

import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.composeNodes
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.blocks.label
import com.talnemex.smartphone.screens.blocks.pageFragment
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * An audio show's link, as its card hands it to the router, opens the audio show screen, which loads the show from
 * the stub backend and offers to listen to it: its title and its parts show.
 */
@RunWith(RobolectricTestRunner::class)
class AudioshowDetailsTest {

    @Test
    fun audioShowLinkOpensTheShowScreen() {
        val activity = startFromLauncher()
        val menuState = awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        awaitValue { activity.router.navController.currentDestination?.id?.takeIf { it == menuState.mainPageId } }

        activity.router.navigateToDeeplink("talnemex://audio_shows/night-tales")
        awaitValue { activity.router.navController.currentDestination?.id?.takeIf { it == R.id.audioshowDetails } }
        val fragment = awaitValue { activity.pageFragment<AudioshowDetailsFragment>() }
        // The loaded show's state reaches the screen: its listen button shows over the details.
        // Drawn as the device draws each frame; a draw that fails on the 1x1 test canvas is let pass.
        val labels = awaitValue {
            runCatching { activity.drawFrame() }
            composeNodes(fragment.requireView()).map { it.label }.takeIf { "Listen" in it }
        }
        // Its title, and its parts by number.
        assertTrue(labels.toString(), "Night Tales" in labels)
        assertEquals(
            listOf("Part 1: Part 1", "Part 2: Part 2", "Part 3: Part 3"),
            labels.filter { it.startsWith("Part ") }
        )
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
    }
}
