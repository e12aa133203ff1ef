package com.talnemex.smartphone.screens.matchDetails

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.talnemex.common.composable.CollapsingToolbar
import com.talnemex.common.utils.PreviewCache
import com.talnemex.common.utils.PreviewImage
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.BlocksPageFragment
import com.talnemex.smartphone.screens.blocks.BlocksPageFragmentArgs
import com.talnemex.smartphone.screens.blocks.click
import com.talnemex.smartphone.screens.blocks.composeNodes
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.blocks.drawnWindow
import com.talnemex.smartphone.screens.blocks.label
import com.talnemex.smartphone.screens.blocks.pageFragment
import com.talnemex.smartphone.screens.blocks.signIn
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlin.math.roundToInt

/**
 * A match's link opens the match page: its teams with the score, where it is played, its description and its
 * highlights, as the stub backend gives the match for the link's slug. Then a page's tournament table block: the
 * cup's league table, its standings as the stub computes them from the league's played matches.
 * A link to a match the stub doesn't hold shows the page's error, "Not found", with its refresh button.
 */
@RunWith(RobolectricTestRunner::class)
class MatchDetailsTest {

    @Test
    fun matchLinkOpensTheMatchWithScoreAndHighlights() {
        signIn() // the pages' blocks load for a profile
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
        // The description, from its HTML, in the text view whose links take taps.
        val description = findView(fragment.requireView()) { it is TextView && it.text.startsWith("The two best teams") } as TextView
        assertTrue(description.movementMethod is LinkMovementMethod)

        activity.onBackPressedDispatcher.onBackPressed()
        val bottomNav = activity.findViewById<BottomNavigationView>(R.id.bottomNavView)!!
        bottomNav.selectedItemId = bottomNav.menu.children.first { it.title == "TV" }.itemId
        val page = awaitValue {
            activity.pageFragment<BlocksPageFragment>()
                ?.takeIf { BlocksPageFragmentArgs.fromBundle(it.requireArguments()).pageId == "page-tv" }
        }
        val list = page.requireView().findViewById<RecyclerView>(R.id.blocksList)!!
        // Each row: rank, team, played, won, drawn, lost, points; the league's match not yet played counts for none.
        val rows = awaitValue {
            activity.drawFrame()
            list.children.filter { list.getChildViewHolder(it).javaClass.simpleName == "TournamentTableRowViewHolder" }
                .map { row -> (row as ViewGroup).children.filterIsInstance<TextView>().map { it.text.toString() }.toList() }
                .toList().takeIf { it.size == 3 }
        }
        assertEquals(listOf(
            listOf("1", "Red Rovers", "2", "2", "0", "0", "6"),
            listOf("2", "Blue Harbour", "2", "0", "1", "1", "1"),
            listOf("3", "Green Valley", "2", "0", "1", "1", "1"),
        ), rows)

        // The stub answers 404 for a match it doesn't hold: the page shows the error, and its refresh button beside
        // the message loads the match again, to the same error.
        activity.router.navigateToDeeplink("talnemex://matches/no-such-match")
        val unknown = awaitValue { activity.pageFragment<MatchDetailsFragment>() }
        val notFound = { awaitValue { runCatching { activity.drawFrame() }; composeNodes(unknown.requireView()).firstOrNull { it.label == "Not found" } } }
        assertTrue(notFound().parent!!.children.single { it.config.contains(SemanticsActions.OnClick) }.click())
        notFound()
        assertFalse(activity.isFinishing)
    }

    @Test
    fun collapsingToolbarButtonFollowsTheScroll() {
        // The match page's layout: a tall toolbar over the content, the match's button in the corner.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            CollapsingToolbar(
                toolbar = { Box(Modifier.fillMaxWidth().height(300.dp)) },
                floatingButton = { Box(Modifier.size(40.dp).align(Alignment.BottomEnd).semantics { contentDescription = "button" }) },
                content = { Box(Modifier.fillMaxWidth().height(100.dp)) }
            )
        }
        val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        val nodes = { activity.window.decorView.draw(canvas); composeNodes(activity.window.decorView) }
        val list = awaitValue { nodes().firstOrNull { it.config.contains(SemanticsActions.ScrollBy) } }
        val bottom = list.boundsInRoot.bottom
        val button = { nodes().single { it.label == "button" }.boundsInRoot.bottom }
        // Unscrolled, the button sits on the toolbar's lower edge.
        awaitValue { button().takeIf { it < bottom } }

        // Scrolled past the toolbar, it comes down to the corner.
        list.config[SemanticsActions.ScrollBy].action!!(0f, 10_000f)
        awaitValue { button().takeIf { it == bottom } }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun livePreviewShowsItsOwnFrameKeptInMemory() {
        // A live preview refreshed every 30 s, whose slot is then given another preview: each a solid PNG.
        val blue = solidPng(0xFF2060C0.toInt())
        val red = solidPng(0xFFC04020.toInt())
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val url = mutableStateOf(blue)
        activity.setContent { PreviewImage(imageUrl = url.value, updateInterval = 30) }
        awaitValue { activity.drawnContent()(100, 50).takeIf { it == 0xFF2060C0.toInt() } }
        // Its frame is kept in the previews' memory cache, under its key.
        assertTrue(PreviewCache.getLoader().memoryCache!!.keys.any { it.key.startsWith(blue) })

        // Given the other preview, the slot shows its frame, kept under that preview's own key.
        url.value = red
        awaitValue { activity.drawnContent()(100, 50).takeIf { it == 0xFFC04020.toInt() } }
        assertTrue(PreviewCache.getLoader().memoryCache!!.keys.any { it.key.startsWith(red) })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun previewImageIsPaddedOnce() {
        // A still preview (its placeholder) given 20 dp of padding.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { PreviewImage(imageUrl = null, modifier = Modifier.padding(20.dp)) }
        // The image starts 20 dp in from the preview's left edge (on its middle row) and from its top edge.
        val content = activity.findViewById<View>(android.R.id.content)!!
        val edges = awaitValue {
            val pixel = activity.drawnContent()
            val middle = content.width * 9 / 32
            val left = (0 until content.width / 2).firstOrNull { pixel(it, middle) != pixel(0, 0) }
            val top = (0 until middle).firstOrNull { pixel(content.width / 2, it) != pixel(0, 0) }
            if (left != null && top != null) left to top else null
        }
        val file = File("target/screenshots/PreviewImagePadding.png").apply { parentFile?.mkdirs() }
        file.outputStream().use { activity.drawnWindow().compress(Bitmap.CompressFormat.PNG, 100, it) }
        val padding = (20 * activity.resources.displayMetrics.density).roundToInt()
        assertEquals(padding to padding, edges)
    }

    private fun solidPng(color: Int): String {
        val image = BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB)
        image.setRGB(0, 0, 160, 90, IntArray(160 * 90) { color }, 0, 160)
        val file = File.createTempFile("preview", ".png").apply { deleteOnExit() }
        ImageIO.write(image, "png", file)
        return file.toURI().toString()
    }

    /** The window drawn, read at (x, y) from the content's top left corner. */
    private fun ComponentActivity.drawnContent(): (Int, Int) -> Int {
        val at = IntArray(2).also { findViewById<View>(android.R.id.content)!!.getLocationInWindow(it) }
        val bitmap = drawnWindow()
        return { x, y -> bitmap.getPixel(at[0] + x, at[1] + y) }
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule {
            // The TV page opens with the cup's tournament table, as a sport page holds it.
            val tvPage = catalog.getAsJsonArray("pages").map { it.asJsonObject }.first { it["id"].asString == "page-tv" }
            val blocks = tvPage.getAsJsonArray("blocks")
            val table = JsonParser.parseString("""{"id": "blk-cup-table", "object": "tournament_tables_block", "title": "", "competition_id": "cup-2026"}""")
            tvPage.add("blocks", JsonArray().apply { add(table); addAll(blocks) })
            this
        }
    }
}
