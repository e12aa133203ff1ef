package com.talnemex.smartphone.screens.contentDetails.series

import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsNode
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.click
import com.talnemex.smartphone.screens.blocks.composeNodes
import com.talnemex.smartphone.screens.blocks.label
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import org.junit.Assert.assertTrue
import androidx.compose.ui.semantics.SemanticsProperties
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A series card's link opens the series details screen: its season numbers and the first season's episodes
 * show; choosing season 2 brings that season's episodes into the row.
 */
@RunWith(RobolectricTestRunner::class)
class SeriesDetailsScreenTest {

    @Test
    fun seriesCardOpensSeasonsAndEpisodes() {
        val activity = startFromLauncher()
        val menuState = awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        awaitValue { activity.router.navController.currentDestination?.id?.takeIf { it == menuState.mainPageId } }
        val card = backend.catalog.getAsJsonArray("cards").map { it.asJsonObject }.first { it["name"].asString == "The Long Road" }
        activity.router.navigateToDeeplink(card["deeplink"].asString)
        awaitValue { activity.router.navController.currentDestination?.id?.takeIf { it == R.id.navigation_series_details } }

        val root = activity.window.decorView
        awaitValue { (findView(root) { it.id == R.id.title } as TextView?)?.takeIf { it.text == "The Long Road" } }
        // The season block lays out at the window's width (the motion layout above it gives it no size here).
        val seasonBlock = findView(root) { it.id == R.id.seasonBlock }!!
        fun nodes(): List<SemanticsNode> {
            seasonBlock.measure(MeasureSpec.makeMeasureSpec(root.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            seasonBlock.layout(0, 0, seasonBlock.measuredWidth, seasonBlock.measuredHeight)
            return composeNodes(seasonBlock)
        }
        // The season numbers show, and the episodes' row (all seasons' episodes in season order) starts in season 1.
        val season2 = awaitValue { nodes().firstOrNull { it.label == "2" } }
        assertTrue(nodes().any { it.label == "1" })
        fun episodesRow() = nodes().last { it.config.contains(SemanticsProperties.HorizontalScrollAxisRange) }
        fun firstShownEpisode() = episodesRow().config[SemanticsProperties.HorizontalScrollAxisRange].value()
        awaitValue { episodesRow().children.takeIf { it.isNotEmpty() } }
        val start = firstShownEpisode()
        // Choosing season 2 scrolls the row on to its first episode (the 4th, after season 1's three).
        assertTrue(season2.click())
        awaitValue { firstShownEpisode().takeIf { it > start } }
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
        private val backend get() = stub.backend
    }
}
