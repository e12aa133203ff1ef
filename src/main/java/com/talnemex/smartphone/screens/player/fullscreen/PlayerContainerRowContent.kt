/*
 * Renders the player in a row: a box sized by the overlay measure policy and clipped to the
 * current corner shape, followed by minimized controls only while the swipe state is collapsed or
 * heading there. Motion progress and corner shape are read from states during composition, so
 * changes to either recompose this content. Callbacks are small function classes, and several are
 * remembered so the same instances survive recomposition. The live flag comes from the view
 * model's playback flow with nulls dropped and repeats removed, and it is collected on the IO
 * dispatcher.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.SwipeableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.layout
import com.talnemex.common.content.PlayableContentInfo
import com.talnemex.eventbasedplayer.state.PlaybackState
import com.talnemex.smartphone.screens.main.Router
import app.pip.PipController
import player.overlay.PlayerOverlayScreenState
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged

internal class PlayerContainerRowContent(
    private val collapsedPlayerHeight: Float,
    private val isAudio: Boolean,
    private val swipeableState: SwipeableState<PlayerSwipeableState>,
    private val viewModel: FullScreenPlayerViewModel,
    private val playableContentInfo: PlayableContentInfo?,
    private val playbackState: PlaybackState?,
    private val motionProgressDelegate: State<Float>,
    private val roundedCornerShapeDelegate: State<RoundedCornerShape>,
    private val scope: CoroutineScope,
    private val pipHelper: PipController?,
    private val playerOverlayScreenState: PlayerOverlayScreenState,
    private val router: Router
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(rowScope: RowScope) {
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .layout(
                    remember(collapsedPlayerHeight, isAudio) {
                        PlayerOverlayMeasurePolicy(collapsedPlayerHeight.dp, isAudio, motionProgressDelegate)
                    }
                )
                .clip(roundedCornerShapeDelegate.value)
        ) {
            // motionProgress is passed as a plain value, so this call recomposes as the progress
            // changes during a drag.
            showPlayer(
                scope = scope,
                viewModel = viewModel,
                pipHelper = pipHelper,
                motionProgress = motionProgressDelegate.value,
                playerOverlayScreenState = playerOverlayScreenState,
                isAudio = isAudio,
                onDragged = scope.swipeToCollapse(swipeableState),
                onCollapse = CollapseSwipeableAction(scope, swipeableState),
                onClose = remember(router) { CloseOverlayAction(router) }
            )
        }
        // Checking targetValue too shows the controls as soon as a swipe heads toward collapsed,
        // before it settles.
        if (
            swipeableState.currentValue == PlayerSwipeableState.COLLAPSED
            ||
            swipeableState.targetValue == PlayerSwipeableState.COLLAPSED
        ) {
            // Keyless remember builds the flow once per entry into this branch, and the state
            // holds false until the first value arrives.
            val isLive = remember {
                LiveStateFlow(viewModel.playbackStateFlow.filterNotNull()).distinctUntilChanged()
            }.collectAsState(false, Dispatchers.IO)

            // A null content info passes a null live event.
            val progress = viewModel.getMinimizedProgressState(playableContentInfo?.liveEvent)
            rowScope.showMinimizedPlayerControls(
                title = playableContentInfo?.content?.title ?: "",
                subtitle = playableContentInfo?.content?.subtitle ?: "",
                isPlaying = playbackState?.paused == false,
                isLive = isLive,
                playbackProgress = progress,
                onPlayPausePressed = remember(viewModel) { MinimizedPlayerControlClick(viewModel) },
                onStopPressed = remember(viewModel) { StopPlayerAction(viewModel) }
            )
        }
    }
}
