/*
 * Builds the full-screen player in Compose: a video surface with a View-based controls layer above
 * it, a drag-to-collapse helper and the collapsed mini player's row. State goes one way, from the
 * PlayerOverlayScreenState given to showPlayer into PlayerControlsHost.render on each
 * recomposition. Input goes the other way: taps go to the model's controlsModeController, and
 * button clicks and surface events go to model.onEvent. The host keeps the last rendered state, so
 * its click listeners, which fire between renders, act on what is on screen. The surface's
 * callback needs its adapter set in the AndroidView factory, before the surface can be created.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import app.difflist.items.PlaybackOptionsState
import app.ui.binding.PlayerScreenBinding
import app.ui.binding.RecyclerBinding
import com.talnemex.common.dialog.ScreenDialogsHolder
import com.talnemex.common.player.states.PlayerControllerState
import com.talnemex.eventbasedplayer.state.ChapterType
import com.talnemex.eventbasedplayer.state.RewindDirection
import com.talnemex.kotlin.extensions.view.setTextOrGone
import com.talnemex.smartphone.features.player.helpers.OrientationHelper
import com.talnemex.smartphone.features.player.holders.ControlsHolder
import com.talnemex.smartphone.features.player.holders.GridBottomBarViewHolder
import com.talnemex.smartphone.features.player.holders.PlayerViewEvent.PlaybackControlEvent
import com.talnemex.smartphone.features.player.holders.QualityBottomBarHolder
import com.talnemex.smartphone.features.player.holders.SelectableBottomBarHolder
import com.talnemex.smartphone.features.player.holders.ToolbarController
import com.talnemex.smartphone.features.player.timer.SleepTimerState
import com.talnemex.smartphone.screens.personal.devices.DevicesFragmentArgs
import databinding.QualityDownloadBottomBarBinding
import player.overlay.PlayerState
import ag.ViewIds
import advertising.AdPlayerPage
import com.talnemex.common.features.advertisement.AdPlaybackState
import com.talnemex.common.features.advertisement.AdWebPlayerHolder
import com.talnemex.smartphone.screens.main.MainActivity
import resources.LayoutIds
import android.view.SurfaceView
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.SwipeableState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.foundation.layout.RowScope
import app.pip.PipController
import app.player.surface.SurfaceAdapter
import app.player.surface.SurfaceViewAdapter
import com.talnemex.eventbasedplayer.state.VideoSize
import com.talnemex.smartphone.features.player.holders.PlayerViewEvent
import com.talnemex.smartphone.features.player.state.PlayerScreenStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import player.overlay.PlayerOverlayScreenState

/**
 * A downward drag on the expanded player collapses it into the mini player.
 */
@OptIn(ExperimentalMaterialApi::class)
internal fun CoroutineScope.swipeToCollapse(swipeableState: SwipeableState<PlayerSwipeableState>): (Float) -> Unit =
    { dragAmount -> if (dragAmount > 0) launch { collapseSwipeable(swipeableState) } }

/**
 * The player itself: the video surface and, while expanded, the taps over it, which go to the
 * model's controls (a single tap shows or hides them, a double tap on either half rewinds) and
 * never through to the screen beneath. Collapsed, the overlay's strip takes the tap.
 */
@Composable
internal fun showPlayer(
    scope: CoroutineScope,
    viewModel: FullScreenPlayerViewModel,
    pipHelper: PipController?,
    motionProgress: Float,
    playerOverlayScreenState: PlayerOverlayScreenState,
    isAudio: Boolean,
    onDragged: (Float) -> Unit,
    onCollapse: () -> Unit,
    onClose: () -> Unit,
) {
    // Both the tap handler and the drag handler below are keyed on this flag, so they restart and
    // switch on or off whenever the player enters or leaves the expanded state.
    val expanded = playerOverlayScreenState.screenStatus == PlayerScreenStatus.EXPANDED
    // The tap handler restarts only when expanded changes, so it reads the latest state through
    // this holder rather than the state it captured when it started; without it, the tutorial
    // check would see a stale controls state.
    val currentState = rememberUpdatedState(playerOverlayScreenState)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(playerOverlayScreenState.screenStatus) {
                // This handler is keyed on screenStatus, so it restarts on each status change; in
                // picture-in-picture it starts no loop, so presses there aren't consumed.
                if (playerOverlayScreenState.screenStatus != PlayerScreenStatus.PIP) {
                    // The loop never ends on its own; it runs until the key changes or the Box
                    // leaves composition, either of which cancels it.
                    awaitPointerEventScope { while (true) consumeDownChangesUnlessPip(playerOverlayScreenState) }
                }
            }
            .pointerInput(expanded) {
                // With onDoubleTap set, a single tap is reported only after the double-tap timeout
                // passes without a second tap, so onTap and onDoubleTap never both fire for one
                // press. The first argument of onDoubleTap is true for the right half: with a
                // width of 1080 px, a double tap at x = 700 passes true and one at x = 300 passes
                // false.
                if (expanded) detectTapGestures(
                    onTap = {
                        // The first tap also ends the controls' tutorial.
                        if (currentState.value.controlsState is PlayerState.Shown.Idle) {
                            viewModel.controlsModeController.onTutorialPassed()
                        }
                        viewModel.controlsModeController.onSingleTap()
                    },
                    onDoubleTap = { offset ->
                        viewModel.controlsModeController.onDoubleTap(offset.x > size.width / 2, offset.x, offset.y)
                    }
                )
            }
            .pointerInput(expanded) {
                // Each drag step's vertical change in pixels goes to onDragged; in Compose a
                // downward step is positive, which is the sign swipeToCollapse above tests.
                if (expanded) detectVerticalDragGestures { _, dragAmount -> onDragged(dragAmount) }
            }
    ) {
        // The factory runs once per view. The view's tag holds the adapter so that onRelease,
        // which gets only the view, can release it when the AndroidView leaves composition.
        AndroidView(
            factory = { context ->
                SurfaceView(context).also { view ->
                    val callback = PlayerSurfaceCallback(viewModel)
                    // The callback and the adapter refer to each other, so the callback's lateinit
                    // adapter is set here, before the view is attached; the surface can't be
                    // created until the view is attached, so surfaceCreated finds the adapter set.
                    callback.adapter = SurfaceViewAdapter(view, callback)
                    view.tag = callback.adapter
                }
            },
            modifier = Modifier.fillMaxSize(),
            onRelease = { view -> (view.tag as? SurfaceAdapter)?.release() }
        )
        // This view is drawn after the surface, so it lies above it. Its update runs after the
        // factory and again whenever playerOverlayScreenState changes, which is how each new state
        // reaches render.
        AndroidView(
            factory = { context -> PlayerControlsHost(context, viewModel) },
            modifier = Modifier.fillMaxSize(),
            update = { host -> host.render(playerOverlayScreenState) }
        )
    }
}

/**
 * The player's views over the video (PlayerScreenBinding): the toolbar with the options button,
 * the playback controls while the model shows them, the subtitle cue, the skip chapter's button,
 * the loading indicator, a blocking error with its retry, the options as bottom sheets, and over them all the ad
 * player while an ad break plays (the ad page's stand-in, since the ad network's page can't be had).
 */
private class PlayerControlsHost(
    context: Context,
    private val model: FullScreenPlayerViewModel,
) : FrameLayout(context) {
    /**
     * Walks the context chain by unwrapping each ContextWrapper's baseContext until an
     * AppCompatActivity turns up. The sequence ends at the first context that isn't a wrapper. If
     * no activity is found, first() throws NoSuchElementException, so the host must be created
     * inside an AppCompatActivity.
     */
    private val activity = generateSequence(context) { (it as? ContextWrapper)?.baseContext }
        .filterIsInstance<AppCompatActivity>().first()
    /**
     * The layout is inflated with this host as parent and attached at once, so the binding's views
     * become the host's first child.
     */
    private val binding = PlayerScreenBinding.inflate(LayoutInflater.from(context), this, true)
    private val dialogsHolder = ScreenDialogsHolder(activity, activity)
    private val orientationHelper = OrientationHelper(activity, false)
    /**
     * The third argument flips the orientation lock against the current orientation: in landscape
     * it locks portrait, otherwise it locks landscape.
     */
    private val controls = ControlsHolder(binding, model::onEvent) {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientationHelper.lockPortrait()
        } else {
            orientationHelper.lockLandscape()
        }
    }
    private val toolbar = ToolbarController(
        toolbar = binding.toolbar,
        showCast = false,
        eventListener = model::onEvent,
        compact = false,
        hideTitleWhenCompact = false,
        hideTitleWhenLandscape = false,
        inflater = LayoutInflater.from(context)
    )
    /**
     * The ad page is added after the binding's views, so in this FrameLayout it is drawn above
     * them.
     */
    private val adPage = AdPlayerPage(context).also { addView(it) }
    /**
     * Whatever Boolean the ad player passes to this callback becomes the ad page's visibility.
     */
    private val adPlayer = AdWebPlayerHolder(adPage, null, { adPage.isVisible = it }, null)
    /**
     * This is null until the first render; the retry and skip listeners read it, so a click acts
     * on the state last shown.
     */
    private var lastState: PlayerOverlayScreenState? = null

    init {
        // The orientation is read once, when the host is built; render doesn't update it.
        val isFullscreen = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        controls.setFullscreen(isFullscreen)
        toolbar.setShowTitle(true)
        binding.retryButton.setOnClickListener {
            // Only a stream error that carries the too_many_devices error sends the user to the
            // devices screen. Any other state, including no rendered state yet, takes the else
            // branch.
            val blocking = (lastState?.controllerState as? PlayerControllerState.Idle)?.blockingType
            if (blocking is PlayerControllerState.BlockingType.StreamError && blocking.error.hasError("too_many_devices")) {
                (activity as? MainActivity)?.router?.navigateToDestination(ViewIds.devicesFragment, DevicesFragmentArgs(true).toBundle())
            } else {
                model.onEvent(PlaybackControlEvent.MuteClick)
            }
        }
        // The chapter is read from the last rendered state when the button is clicked.
        binding.skipButton.setOnClickListener {
            // Without a rendered playback state or a skip chapter, the click does nothing.
            val chapter = lastState?.controllerState?.asPlaybackState()?.playback?.skipChapter ?: return@setOnClickListener
            // Chapter types other than the two below are ignored.
            when (chapter.type) {
                ChapterType.SkipInterval -> {
                    model.onEvent(PlaybackControlEvent.VolumeChange(chapter.endTimestampMs))
                    model.onEvent(PlaybackControlEvent.RetryClick)
                }
                ChapterType.NextContent -> model.onEvent(PlaybackControlEvent.FastForwardRequest(RewindDirection.FORWARD))
                else -> {}
            }
        }
    }

    /**
     * Called from the AndroidView's update. The state is stored first, so the listeners read this
     * state from now on.
     */
    fun render(state: PlayerOverlayScreenState) {
        lastState = state
        val controlsState = state.controlsState
        val expanded = state.screenStatus == PlayerScreenStatus.EXPANDED
        // The playback controls and the info panel need all three: the player expanded, the
        // Controls mode, and related content not expanded. The toolbar asks less, only some
        // Shown.Expanded state, so it stays visible while the options are open too.
        val controlsShown = expanded && controlsState is PlayerState.Shown.Expanded.Controls && !controlsState.relatedExpanded
        binding.toolbar.isVisible = expanded && controlsState is PlayerState.Shown.Expanded
        binding.controlsInclude.root.isVisible = controlsShown
        binding.infoInclude.root.isVisible = controlsShown
        val controllerState = state.controllerState
        val playback = controllerState.asPlaybackState()?.playback
        controls.bind(controllerState, controlsState, emptyList(), state.screenStatus)
        // The last flag is true only while the model's sleep timer option is Running.
        controls.update(state, playback?.progress, model.sleepTimerOption is SleepTimerState.Running)
        val content = state.playbackState.playableContentInfo?.content
        toolbar.update(state, content?.title, content?.subtitle)

        // The loading indicator, the error text and the retry button show only in the expanded
        // player.
        binding.progressIndicator.isVisible = expanded && controllerState is PlayerControllerState.Loading
        // A message exists only for an Idle state with a blocking type; toMessage turns that type
        // into text using the view's resources.
        val error = (controllerState as? PlayerControllerState.Idle)?.blockingType?.toMessage(resources)
        binding.errorText.setTextOrGone(error.takeIf { expanded })
        binding.retryButton.isVisible = expanded && error != null

        // The skip button shows over the video unless the screen is locked or the options are open.
        val chapter = playback?.skipChapter
        // The button needs a skip chapter and the expanded player. Hidden controls still show it
        // unless they are locked, so a Hidden state with isLocked false keeps the button visible.
        binding.skipButton.isVisible = chapter != null && expanded &&
            controlsState !is PlayerState.Shown.Expanded.Options && !(controlsState is PlayerState.Hidden && controlsState.isLocked)
        binding.skipButton.text = chapter?.buttonText

        // With no ad playing, the ad player is fed an idle state, so it never keeps an earlier ad's state.
        adPlayer.updateState((controllerState as? PlayerControllerState.Advertising)?.adState ?: AdPlaybackState.Idle())
        // Options are shown only while expanded: collapsing makes the argument null, which closes
        // an open options sheet.
        showOrUpdateOptionsDialog((controlsState as? PlayerState.Shown.Expanded.Options)?.optionsState.takeIf { expanded })
    }

    /**
     * The options' sheet for the model's options state; closed by the user, the model leaves the
     * options.
     */
    private fun showOrUpdateOptionsDialog(optionsState: PlaybackOptionsState?) {
        // One dismiss action serves all three sheets, and the grid's holder gets it as well.
        val onDismiss = { model.controlsModeController.onDialogClosed() }
        // Each options type has its own layout, and its holder is built on the root's first child.
        when (optionsState) {
            is PlaybackOptionsState.SelectableState -> dialogsHolder.showOrUpdateBottomSheet(
                optionsState, LayoutIds.list_bottom_sheet, PlaybackOptionsState.SelectableState::class, false, onDismiss, true
            ) { root -> SelectableBottomBarHolder(RecyclerBinding.bind((root as ViewGroup).getChildAt(0))) }
            is PlaybackOptionsState.QualityOptionsList -> dialogsHolder.showOrUpdateBottomSheet(
                optionsState, LayoutIds.bottom_bar, PlaybackOptionsState.QualityOptionsList::class, false, onDismiss, true
            ) { root -> QualityBottomBarHolder((root as ViewGroup).getChildAt(0)) }
            is PlaybackOptionsState.GridState -> dialogsHolder.showOrUpdateBottomSheet(
                optionsState, LayoutIds.quality_download_bottom_bar, PlaybackOptionsState.GridState::class, false, onDismiss, true
            ) { root ->
                GridBottomBarViewHolder(QualityDownloadBottomBarBinding.bind((root as ViewGroup).getChildAt(0)), onDismiss)
            }
            // Only a sheet whose current state is an options state is hidden, so other dialogs in
            // the holder stay open.
            null -> if (dialogsHolder.getState() is PlaybackOptionsState) dialogsHolder.hide()
        }
    }
}

/**
 * The mini player beside the collapsed video: the content's title and subtitle, its progress
 * (a live program's elapsed part while [isLive]), and the play/pause and stop buttons.
 */
@Composable
internal fun RowScope.showMinimizedPlayerControls(
    title: String,
    subtitle: String,
    isPlaying: Boolean,
    isLive: State<Boolean>,
    playbackProgress: Flow<Float>,
    onPlayPausePressed: () -> Unit,
    onStopPressed: () -> Unit,
) {
    // The progress shows 0 until the flow emits its first value.
    val progress = playbackProgress.collectAsState(0f)
    Column(modifier = Modifier.weight(1f).fillMaxHeight().padding(horizontal = 8.dp)) {
        Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(title, color = Color.White, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // With an empty subtitle, no second line is laid out.
                if (subtitle.isNotEmpty()) {
                    Text(subtitle, color = Color.LightGray, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
            // The icon is pause while playing and play otherwise; either way the button calls
            // onPlayPausePressed.
            IconButton(onClick = onPlayPausePressed) {
                Icon(
                    if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                    contentDescription = null,
                    tint = Color.White
                )
            }
            IconButton(onClick = onStopPressed) {
                Icon(Icons.Filled.Stop, contentDescription = null, tint = Color.White)
            }
        }
        // LinearProgressIndicator reads progress as a fraction from 0 to 1. Red marks live content
        // and white marks everything else.
        LinearProgressIndicator(
            progress = progress.value,
            modifier = Modifier.fillMaxWidth(),
            color = if (isLive.value) Color.Red else Color.White,
            backgroundColor = Color.DarkGray
        )
    }
}

/**
 * Tells the model about the video surface: created, resized and destroyed.
 */
private class PlayerSurfaceCallback(private val model: FullScreenPlayerViewModel) : SurfaceHolder.Callback {
    /**
     * Set by the AndroidView factory right after construction; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: SurfaceAdapter

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Sends the adapter rather than the holder, so the model reaches the surface through the
        // adapter.
        model.onEvent(PlayerViewEvent.SurfaceEvent.SurfaceCreated(adapter))
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // Width and height arrive in pixels and go to the model as a VideoSize; the format isn't
        // passed on.
        model.onEvent(PlayerViewEvent.SurfaceEvent.SurfaceChanged(VideoSize(width, height)))
    }

    /**
     * The model is told before this call returns; after that, the platform no longer keeps the
     * surface valid.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        model.onEvent(PlayerViewEvent.SurfaceEvent.SurfaceDestroyed)
    }
}
