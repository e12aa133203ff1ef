package com.talnemex.smartphone.screens.player

import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.smartphone.R
import androidx.test.core.app.ApplicationProvider
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.player.PlayerOverlayArguments
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.smartphone.screens.blocks.BlocksPageFragment
import com.talnemex.smartphone.screens.blocks.composeNodes
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.blocks.pageFragment
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Job 3: back from the full-screen player collapses it to the mini player above the tabs, and a tap on the
 * mini player expands it again. The main page, scrolled to its end, shows its last row whole above the mini player,
 * and its stop button's tap gives the page back its room down to the tabs.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class PlayerMinimizeTest {

    @Test
    fun backCollapsesThePlayerAndATapExpandsIt() {
        shadowOf(ApplicationProvider.getApplicationContext<Context>().packageManager)
            .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        val activity = startFromLauncher()
        awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        activity.router.setPlayerOverlay(
            PlayerOverlayArguments(PlayerInitialContent.ByContentIdentity(ContentIdentity.movie("movies-matrix")))
        )
        awaitValue { activity.minimizableState.value.state.takeIf { it == MinimizableState.Shown.Expanded } }

        activity.onBackPressedDispatcher.onBackPressed()
        val collapsed = awaitValue { activity.minimizableState.value.takeIf { it.state == MinimizableState.Shown.Collapsed } }
        assertEquals("movies-matrix", collapsed.playerContent?.identity?.id)
        assertTrue(collapsed.canMinimize)

        // The mini player is the 64 dp strip just above the bottom tabs: a tap in its middle.
        val decor = activity.window.decorView
        val bottomNav = activity.findViewById<View>(R.id.bottomNavView)!!
        val x = decor.width / 2f
        val y = decor.height - bottomNav.height - 32 * activity.resources.displayMetrics.density
        // Scrolled to its end, the main page shows its last row (titles and all) whole above the mini player.
        val stripTop = y - 32 * activity.resources.displayMetrics.density
        val list = awaitValue { activity.pageFragment<BlocksPageFragment>() }.requireView().findViewById<RecyclerView>(R.id.blocksList)!!
        awaitValue {
            activity.drawFrame()
            list.scrollBy(0, list.height)
            list.getChildAt(list.childCount - 1)?.takeIf { row ->
                !list.canScrollVertically(1) && list.getChildAdapterPosition(row) == list.adapter!!.itemCount - 1 &&
                    findView(row) { it is TextView } != null && IntArray(2).also { row.getLocationInWindow(it) }[1] + row.height <= stripTop
            }
        }
        tap(decor, x, y)

        awaitValue { activity.minimizableState.value.state.takeIf { it == MinimizableState.Shown.Expanded } }

        // Collapsed again, the mini player's stop button (its rightmost) closes it: the page ends at the tabs again.
        activity.onBackPressedDispatcher.onBackPressed()
        awaitValue { activity.minimizableState.value.state.takeIf { it == MinimizableState.Shown.Collapsed } }
        val stop = awaitValue {
            activity.drawFrame()
            composeNodes(decor).filter { it.config.getOrNull(SemanticsProperties.Role) == Role.Button && it.boundsInWindow.center.y > stripTop }
                .maxByOrNull { it.boundsInWindow.left }?.boundsInWindow?.center
        }
        tap(decor, stop.x, stop.y)
        awaitValue { activity.minimizableState.value.state.takeIf { it == MinimizableState.Hidden } }
        awaitValue { activity.drawFrame(); list.takeIf { IntArray(2).also { list.getLocationInWindow(it) }[1] + it.height == bottomNav.top } }
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
    }
}
