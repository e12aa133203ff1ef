/*
 * Builds the main screen's Compose UI for a MainActivity. Inside the MDC theme it exposes the
 * activity through LocalActivity, then emits the toolbar, the player screen graph and a navigation
 * bar shadow, wiring the graph to the activity's router, event streams and minimize state.
 */
package com.talnemex.smartphone.screens.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import com.google.android.material.composethemeadapter.MdcTheme
import com.talnemex.smartphone.composable.primitives.NavigationBarShadow
import com.talnemex.smartphone.screens.player.compose.LocalActivity
import com.talnemex.smartphone.screens.player.navigation.PlayerScreensGraph
import kotlinx.coroutines.flow.Flow

private class MainContent(private val activity: MainActivity, private val bottomOffset: Flow<Int>) {

    @Composable
    operator fun invoke() {
        MdcTheme {
            CompositionLocalProvider(LocalActivity provides activity) {
                activity.ActionToolbar()
                // The graph reports minimize state changes by writing each one into the activity's
                // minimizableState.
                PlayerScreensGraph(
                    activity.pipHelper,
                    router = activity.router,
                    bottomOffset = bottomOffset,
                    backPressEvents = activity.backPressEvents,
                    closeEvents = activity.closeEvents,
                    onMinimizeStateUpdate = {
                        activity.minimizableState.value = it
                    }
                )
                // The shadow recomposes whenever the system UI handler's flow emits a new value.
                NavigationBarShadow(activity.systemUiHandler.flow().collectAsState())
            }
        }
    }
}
