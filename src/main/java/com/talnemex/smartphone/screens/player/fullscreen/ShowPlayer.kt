package com.talnemex.smartphone.screens.player.fullscreen

import android.view.SurfaceHolder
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
    pipHelper: PipController,
    motionProgress: Float,
    playerOverlayScreenState: PlayerOverlayScreenState,
    isAudio: Boolean,
    onDragged: (Float) -> Unit,
    onCollapse: () -> Unit,
    onClose: () -> Unit,
) {
    val expanded = playerOverlayScreenState.screenStatus == PlayerScreenStatus.EXPANDED
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(playerOverlayScreenState.screenStatus) {
                if (playerOverlayScreenState.screenStatus != PlayerScreenStatus.PIP) {
                    awaitPointerEventScope { while (true) consumeDownChangesUnlessPip(playerOverlayScreenState) }
                }
            }
            .pointerInput(expanded) {
                if (expanded) detectTapGestures(
                    onTap = { viewModel.controlsModeController.onSingleTap() },
                    onDoubleTap = { offset ->
                        viewModel.controlsModeController.onDoubleTap(offset.x > size.width / 2, offset.x, offset.y)
                    }
                )
            }
            .pointerInput(expanded) {
                if (expanded) detectVerticalDragGestures { _, dragAmount -> onDragged(dragAmount) }
            }
    ) {
        AndroidView(
            factory = { context ->
                SurfaceView(context).also { view ->
                    val callback = PlayerSurfaceCallback(viewModel)
                    callback.adapter = SurfaceViewAdapter(view, callback)
                    view.tag = callback.adapter
                }
            },
            modifier = Modifier.fillMaxSize(),
            onRelease = { view -> (view.tag as? SurfaceAdapter)?.release() }
        )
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
    val progress = playbackProgress.collectAsState(0f)
    Column(modifier = Modifier.weight(1f).fillMaxHeight().padding(horizontal = 8.dp)) {
        Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(title, color = Color.White, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                if (subtitle.isNotEmpty()) {
                    Text(subtitle, color = Color.LightGray, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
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
    lateinit var adapter: SurfaceAdapter

    override fun surfaceCreated(holder: SurfaceHolder) {
        model.onEvent(PlayerViewEvent.SurfaceEvent.SurfaceCreated(adapter))
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        model.onEvent(PlayerViewEvent.SurfaceEvent.SurfaceChanged(VideoSize(width, height)))
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        model.onEvent(PlayerViewEvent.SurfaceEvent.SurfaceDestroyed)
    }
}
