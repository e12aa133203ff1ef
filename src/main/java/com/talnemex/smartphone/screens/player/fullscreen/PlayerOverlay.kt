/*
 * Places the player's video surface over the main screen from one remembered MinimizableState.
 * Effects keyed on the content identity, on the model's collapse and exit events and on the outer
 * minimize flow write that state, and other effects read it. From it the composable derives the
 * screen status sent to the model, the state reported upward, the PiP controller's visibility and
 * a swipe state kept in step with it. While the state is Hidden every effect stays registered but
 * nothing is drawn. When it is shown, a Box lays out a full-screen or strip-sized Row filled by
 * PlayerContainerRowContent.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.pip.PipController
import com.talnemex.common.player.states.ContentStatus
import com.talnemex.smartphone.features.player.holders.PlayerViewEvent
import com.talnemex.smartphone.screens.main.Router
import com.talnemex.smartphone.screens.player.MinimizableState
import kotlinx.coroutines.flow.Flow
import playerstate.MinimizableStateHolder

/**
 * Height of the player collapsed into a strip above the bottom navigation.
 */
private val COLLAPSED_PLAYER_HEIGHT = 64.dp

/**
 * The player overlay above the main screen. While content is open it shows the player's video
 * surface, expanded over the whole screen or collapsed into a strip above the bottom navigation:
 * new content opens it expanded, the model's collapse event and [minimizePlayerEvent] collapse it,
 * a tap on the strip expands it again, and the model's exit hides it. Back presses go to the model.
 * Every change of place goes to [onPlayerOverlayStateChanged] and, as a screen status, to the
 * model.
 */
@Composable
fun playerOverlay(
    pipHelper: PipController?,
    model: FullScreenPlayerViewModel,
    onBackPressedEvent: Flow<Unit>,
    bottomOffsetFlow: Flow<Int>,
    minimizePlayerEvent: Flow<Unit>,
    onPlayerOverlayStateChanged: (MinimizableStateHolder) -> Unit,
    router: Router,
) {
    val viewState by model.stateFlow.collectAsState()
    val controllerState = viewState.controllerState
    val contentStatus = controllerState.contentWithAvailability.contentStatus
    val playbackState = controllerState.asPlaybackState()?.playback
    // Without a PiP controller, a remembered false state is used, so both branches yield a
    // State<Boolean> and the code below needs no null check.
    val isInPip = pipHelper?.pipActive?.collectAsState() ?: remember { mutableStateOf(false) }
    val bottomNavHeightPx = bottomOffsetFlow.collectAsState(0)
    var minimizableState by remember { mutableStateOf<MinimizableState>(MinimizableState.Hidden) }
    // Hidden gives 0f here. rememberUpdatedState keeps one State object, so the providers created
    // below always read the latest progress without being recreated.
    val motionProgress = rememberUpdatedState((minimizableState as? MinimizableState.Shown)?.progress ?: 0f)
    // Effects launched earlier call the newest callback through this State, not the lambda
    // captured at their launch.
    val onStateChangedCallback = rememberUpdatedState(onPlayerOverlayStateChanged)
    val isPortrait = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT

    // Content opened in the player shows it expanded; once the player holds no content it hides.
    LaunchedEffect(contentStatus?.identity) {
        // Keyed on identity, so a status change for the same content does not re-expand a
        // collapsed player. New content expands it even from Collapsed.
        if (contentStatus != null) {
            minimizableState = MinimizableState.Shown.Expanded
            router.setOverlayVisible(true)
        } else if (minimizableState is MinimizableState.Shown) {
            minimizableState = MinimizableState.Hidden
            router.setOverlayVisible(false)
        }
    }
    LaunchedEffect(model) {
        model.eventCollapse.collect {
            // A collapse while hidden is ignored, so these events can never show the player.
            if (minimizableState is MinimizableState.Shown) minimizableState = MinimizableState.Shown.Collapsed
        }
    }
    LaunchedEffect(minimizePlayerEvent) {
        minimizePlayerEvent.collect {
            if (minimizableState is MinimizableState.Shown) minimizableState = MinimizableState.Shown.Collapsed
        }
    }
    LaunchedEffect(model) {
        model.eventExit.collect {
            // Exit hides the player from any state and tells the router each time.
            minimizableState = MinimizableState.Hidden
            router.setOverlayVisible(false)
        }
    }
    LaunchedEffect(onBackPressedEvent) {
        onBackPressedEvent.collect { model.handleBackPressed() }
    }

    // Recomputed on every composition; the effect below restarts only when the resulting status is
    // unequal to the previous one.
    val screenStatus = ScreenStatusProvider(minimizableState, isInPip).invoke()
    LaunchedEffect(screenStatus) {
        applyScreenStatus(model, screenStatus)
    }
    // Keyed on the paused flag rather than the whole playback state, so other playback updates do
    // not re-report the state.
    LaunchedEffect(minimizableState, contentStatus, isPortrait, playbackState?.paused) {
        updatePlayerOverlayMinimizableState(minimizableState, contentStatus, isPortrait, playbackState, onStateChangedCallback)
    }
    // Two boolean keys: Hidden to Collapsed changes only the second and Collapsed to Expanded only
    // the first. Expanded to Collapsed keeps the PiP controller's player visible but sends
    // VisibilityChanged(false) to the model.
    LaunchedEffect(minimizableState is MinimizableState.Shown.Expanded, minimizableState is MinimizableState.Shown) {
        pipHelper?.setPlayerVisible(minimizableState is MinimizableState.Shown)
        model.onEvent(PlayerViewEvent.VisibilityChanged(minimizableState is MinimizableState.Shown.Expanded))
    }
    // Runs after every successful recomposition, pushing the latest view state to the PiP
    // controller.
    SideEffect {
        pipHelper?.setPlayerState(viewState, false)
    }
    // The model is attached while this composable is in the composition and detached when it
    // leaves or the model instance changes.
    DisposableEffect(model) {
        model.onViewAttached()
        onDispose { model.onViewDetached() }
    }

    // This return comes after every effect is registered, so a hidden overlay still reacts to new
    // content and events.
    val shown = minimizableState as? MinimizableState.Shown ?: return
    val density = LocalDensity.current
    // Recreated only when density changes; the provider reads the two states when called.
    val bottomOffset = remember(density) { BottomNavHeightProvider(density, bottomNavHeightPx, motionProgress) }
    val shape = remember { RoundedCornerShapeProvider(motionProgress) }
    val isAudio = contentStatus is ContentStatus.Available.Audioshow
    val scope = rememberCoroutineScope()
    val swipeableState = rememberSwipeableState(PlayerSwipeableState.EXPANDED)
    val collapsed = shown is MinimizableState.Shown.Collapsed
    // snapTo moves the swipe state without animation, so it mirrors collapsed and expanded changes
    // made by events or taps.
    LaunchedEffect(collapsed) {
        swipeableState.snapTo(if (collapsed) PlayerSwipeableState.COLLAPSED else PlayerSwipeableState.EXPANDED)
    }
    // A swipe that settles on collapsed (the player's drag) collapses the overlay.
    LaunchedEffect(swipeableState.currentValue) {
        // The guard keeps a late swipe result from showing a hidden player.
        if (swipeableState.currentValue == PlayerSwipeableState.COLLAPSED && minimizableState is MinimizableState.Shown) {
            minimizableState = MinimizableState.Shown.Collapsed
        }
    }
    // derivedStateOf lets readers recompose only when the computed shape actually changes, not on
    // every progress frame.
    val roundedCorners = remember { derivedStateOf { shape() } }
    Box(modifier = Modifier.fillMaxSize()) {
        val playerModifier = if (collapsed) {
            Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = bottomOffset().dp)
                .fillMaxWidth()
                .height(COLLAPSED_PLAYER_HEIGHT)
                .clip(shape())
                .clickable { minimizableState = MinimizableState.Shown.Expanded }
        } else {
            Modifier.fillMaxSize()
        }
        // The swipe's two resting places; the player's own drag and the model's events move between them.
        val anchors = remember { mapOf(0f to PlayerSwipeableState.EXPANDED, 1f to PlayerSwipeableState.COLLAPSED) }
        // With enabled = false this Row takes no drag itself; the swipe state changes only through
        // snapTo above and through the row content, which gets the same state.
        Row(
            modifier = playerModifier
                .swipeable(swipeableState, anchors, Orientation.Vertical, enabled = false)
                .background(Color.Black)
        ) {
            // The strip height is passed as its raw dp number, 64f here.
            PlayerContainerRowContent(
                collapsedPlayerHeight = COLLAPSED_PLAYER_HEIGHT.value,
                isAudio = isAudio,
                swipeableState = swipeableState,
                viewModel = model,
                playableContentInfo = controllerState.contentWithAvailability.playableContentInfo,
                playbackState = playbackState,
                motionProgressDelegate = motionProgress,
                roundedCornerShapeDelegate = roundedCorners,
                scope = scope,
                pipHelper = pipHelper,
                playerOverlayScreenState = viewState,
                router = router
            ).invoke(this)
        }
    }
}
