package com.talnemex.smartphone.screens.main

import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talnemex.common.api.auth.interceptors.TokenAuthenticator
import com.talnemex.common.stories.StoriesRepository
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.player.MinimizableState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import playerstate.MinimizableStateHolder

/**
 * The main screen's own flows: the bottom bar follows the player overlay (hidden under the expanded player,
 * back with the mini player), and a session that ended (the token refresh refused) opens sign-in.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenFlowsTest {

    @Test
    fun bottomBarFollowsThePlayerOverlay() {
        // A story kept by the class's other start would open over the main page (and hide the bar): seen already.
        runBlocking { StoriesRepository.get()?.let { StoriesRepository.markSeen(it) } }
        val activity = startFromLauncher()
        awaitValue { activity.data.menuState.value?.takeIf { it.pages.size > 1 } }
        val bottomNav = activity.findViewById<BottomNavigationView>(R.id.bottomNavView)!!
        awaitValue { bottomNav.takeIf { it.visibility == View.VISIBLE } }

        activity.minimizableState.value = MinimizableStateHolder(MinimizableState.Shown.Expanded)
        awaitValue { bottomNav.takeIf { it.visibility == View.GONE } }
        activity.minimizableState.value = MinimizableStateHolder(MinimizableState.Shown.Collapsed)
        awaitValue { bottomNav.takeIf { it.visibility == View.VISIBLE } }
    }

    @Test
    fun endedSessionOpensSignIn() {
        val activity = startFromLauncher()
        val menu = awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        awaitValue { activity.router.navController.currentDestination?.takeIf { it.id == menu.mainPageId } }

        // What TokenAuthenticator does when the service refuses the refresh token.
        TokenAuthenticator.showSignInFlow.value = true
        awaitValue { activity.router.navController.currentDestination?.takeIf { it.id == R.id.signIn } }
        assertFalse(TokenAuthenticator.showSignInFlow.value)
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
    }
}
