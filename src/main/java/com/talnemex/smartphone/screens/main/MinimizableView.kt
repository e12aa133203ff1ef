package com.talnemex.smartphone.screens.main

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.material.composethemeadapter.MdcTheme
import com.talnemex.smartphone.screens.player.navigation.PlayerScreensGraph
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import playerstate.MinimizableStateHolder

/**
 * The main screen's content: the page host ([childView], the nav container) with the minimizable
 * player over it. The player sits [bottomScreenContentHiddenFlow] pixels above the bottom (bottom bar
 * plus system inset), where the page host ends too while the bar shows, takes the back presses of
 * [onBackPressedFlow] while expanded, and reports each of its states into [minimizableState] and to
 * the activity's watcher of player content destinations.
 */
@Composable
fun MinimizableView(
    minimizableState: MutableStateFlow<MinimizableStateHolder>,
    bottomScreenContentHiddenFlow: Flow<Int>,
    onBackPressedFlow: Flow<Unit>,
    childView: View,
) {
    val activity = LocalContext.current as MainActivity
    val bottomOffset by bottomScreenContentHiddenFlow.collectAsState(0)
    val isBottomBarShown by activity.systemUiHandler.bottomBarShownFlow.collectAsState()
    Box(modifier = Modifier.fillMaxSize()) {
        // The nav container moves out of the activity layout into this composition, under the player.
        AndroidView(
            factory = { childView.also { (it.parent as? ViewGroup)?.removeView(it) } },
            // While the bar is hidden the pages add the system inset themselves (BottomMarginSpacer).
            modifier = Modifier.fillMaxSize()
                .padding(bottom = with(LocalDensity.current) { (if (isBottomBarShown) bottomOffset else 0).toDp() })
        )
        // The player graph takes the activity's PiP controller, null where PiP is not supported.
        MdcTheme {
            PlayerScreensGraph(
                pipHelper = activity.pipHelper,
                router = activity.router,
                onBackPressedEvent = onBackPressedFlow,
                // Closing the player from the main screen goes through MainActivity's own close events.
                minimizePlayerEvent = emptyFlow(),
                bottomOffsetFlow = bottomScreenContentHiddenFlow,
                onPlayerOverlayStateChanged = { state ->
                    minimizableState.value = state
                }
            )
        }
    }
}
