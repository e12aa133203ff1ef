package com.talnemex.smartphone.screens.player

import android.content.Context
import android.content.pm.PackageManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.talnemex.smartphone.R
import androidx.test.core.app.ApplicationProvider
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.player.PlayerOverlayArguments
import com.talnemex.common.player.states.PlayerInitialContent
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

/**
 * Job 3: back from the full-screen player collapses it to the mini player above the tabs, and a tap on the
 * mini player expands it again.
 */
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
        val now = SystemClock.uptimeMillis()
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))

        awaitValue { activity.minimizableState.value.state.takeIf { it == MinimizableState.Shown.Expanded } }
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
    }
}
