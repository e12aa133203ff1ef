package com.talnemex.smartphone.screens.matchDetails

import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.composeNodes
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.blocks.label
import com.talnemex.smartphone.screens.blocks.pageFragment
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A match's link opens the match page: its teams with the score, where it is played, and its highlights, as the
 * stub backend gives the match for the link's slug.
 */
@RunWith(RobolectricTestRunner::class)
class MatchDetailsTest {

    @Test
    fun matchLinkOpensTheMatchWithScoreAndHighlights() {
        val activity = startFromLauncher()
        val menuState = awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        // The link is followed once the main page is open, as a user follows it.
        awaitValue { activity.router.navController.currentDestination?.id?.takeIf { it == menuState.mainPageId } }

        activity.router.navigateToDeeplink("talnemex://matches/cup-final")
        awaitValue { activity.router.navController.currentDestination?.id?.takeIf { it == R.id.navigation_match_details } }
        val fragment = awaitValue { activity.pageFragment<MatchDetailsFragment>() }
        // Drawn as the device draws each frame (see NewsPageTest).
        val labels = awaitValue {
            runCatching { activity.drawFrame() }
            composeNodes(fragment.requireView()).map { it.label }.takeIf { "All the goals" in it }
        }
        assertTrue(labels.toString(), labels.containsAll(listOf("Red Rovers", "2 : 1", "Blue Harbour")))
        assertTrue(labels.toString(), labels.any { it.startsWith("Cup final | North Arena, Riverton") })
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
    }
}
