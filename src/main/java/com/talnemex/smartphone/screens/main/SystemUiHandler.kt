/*
 * Tracks window insets and keeps the system bar appearance in step with the player and fullscreen
 * state for the main activity. The insets listener zeroes the root view's top padding and
 * publishes the top inset, the bottom inset and a keyboard-inclusive bottom inset through state
 * flows. It also reapplies the navigation bar color. While the activity is started, a coroutine
 * combines the overlay player state with fullscreenFlow and decides whether the status and
 * navigation bars use the light appearance.
 */
package com.talnemex.smartphone.screens.main

import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.talnemex.common.utils.mutableStateFlowOf
import com.talnemex.kotlin.extensions.view.doOnApplyWindowInsets
import com.talnemex.kotlin.extensions.view.getColorCompat
import com.talnemex.kotlin.extensions.view.updatePaddings
import com.talnemex.libcommonutils.theme.readStyledAttribute
import com.talnemex.smartphone.screens.player.MinimizableState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import palette.CommonColorResources
import playerstate.MinimizableStateHolder

class SystemUiHandler(
    activity: MainActivity,
    rootView: View,
    overlayPlayerStateFlow: Flow<MinimizableStateHolder>,
    isBottomBarShownFlow: StateFlow<Boolean>,
) {
    val bottomBarShownFlow = isBottomBarShownFlow
    /**
     * This is set from outside; while it is true, the light status bar appearance is switched off.
     */
    val fullscreenFlow: MutableStateFlow<Boolean> = mutableStateFlowOf(false)

    val topInsetFlow: MutableStateFlow<Int> = mutableStateFlowOf(0)
    val bottomInsetFlow: MutableStateFlow<Int> = mutableStateFlowOf(0)
    val navigationBarInsetFlow: MutableStateFlow<Int> = mutableStateFlowOf(0)

    /**
     * The theme's windowLightNavigationBar attribute decides; when it is absent, any configuration
     * that is not night mode counts as light.
     */
    private fun isLightNavigationBarAppearance(activity: MainActivity): Boolean {
        val isLightTheme = (activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) !=
                Configuration.UI_MODE_NIGHT_YES
        return activity.theme.readStyledAttribute(android.R.attr.windowLightNavigationBar) {
            it.getBoolean(0, isLightTheme)
        }
    }

    private fun isLightStatusBarAppearance(activity: MainActivity): Boolean {
        val isLightTheme = (activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) !=
                Configuration.UI_MODE_NIGHT_YES
        return activity.theme.readStyledAttribute(android.R.attr.windowLightStatusBar) {
            it.getBoolean(0, isLightTheme)
        }
    }

    private fun applyNavigationBarColor(activity: MainActivity) {
        // Before Android 8.1 the navigation bar keeps a color,
        // from Android 8.1 on it is made transparent for edge2edge
        activity.window.navigationBarColor = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            activity.getColorCompat(CommonColorResources.navigationBarColor)
        } else {
            Color.TRANSPARENT
        }
    }


    init {
        rootView.doOnApplyWindowInsets { _, insets, _ ->
            val status = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Adding the IME type makes navigationBarInsetFlow include the keyboard height while
            // the keyboard is open, whereas bottomInsetFlow holds only the system bar inset.
            val types = WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime()
            val navigationBar = insets.getInsets(types)
            // The top padding is cleared rather than applied; the top inset is exposed through
            // topInsetFlow instead.
            rootView.updatePaddings(top = 0)
            topInsetFlow.value = status.top
            bottomInsetFlow.value = status.bottom
            navigationBarInsetFlow.value = navigationBar.bottom

            applyNavigationBarColor(activity)
        }

        activity.lifecycleScope.launch(kotlinx.coroutines.Dispatchers.Main) {
            // Below API 23 nothing is collected, so the bar icon appearance is never changed here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    combine(
                        overlayPlayerStateFlow, fullscreenFlow
                    ) { playerState, isFullscreen ->
                        val isAudio = playerState.playerContent?.identity?.isAudio() == true
                        val isMinimizablePlayerExpanded = playerState.state
                            .let { it is MinimizableState.Shown.Expanded }
                        val playerProgress = playerState.state.let {
                            (it as? MinimizableState.Shown)?.progress
                        }
                        // The result is a pair of (light status bar, light navigation bar). For
                        // example, a minimized video player at progress 0.2 makes the second value
                        // false. At 0.3 or above, or for audio, the second value depends only on
                        // the API level and the theme. An expanded video player makes the first
                        // value false.
                        return@combine ((isAudio || !isMinimizablePlayerExpanded)
                                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && !isFullscreen
                                && isLightStatusBarAppearance(activity)) to
                                ((!playerState.isMinimized || isAudio || playerProgress == null || playerProgress >= 0.3f)
                                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1
                                && isLightNavigationBarAppearance(activity))
                    }.distinctUntilChanged()
                        .collectLatest { (lightStatusBar, lightNavigationBar) ->
                            activity.insetsController.isAppearanceLightStatusBars = lightStatusBar
                            // Because of distinctUntilChanged above, these setters run only when
                            // the pair actually changes.
                            activity.insetsController.isAppearanceLightNavigationBars = lightNavigationBar
                        }
                }
            }
        }
    }
}
