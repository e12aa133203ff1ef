/*
 * Builds a MinimizableStateHolder from the current player state and reports it through the
 * callback held in a State. Channel content in portrait cannot be minimized, and channel content
 * always gets the full-screen button.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import androidx.compose.runtime.State
import com.talnemex.common.content.isChannel
import com.talnemex.common.player.states.ContentStatus
import com.talnemex.eventbasedplayer.state.PlaybackState
import com.talnemex.smartphone.screens.player.MinimizableState
import playerstate.MinimizableStateHolder

internal fun updatePlayerOverlayMinimizableState(
    playerMinimizableState: MinimizableState,
    playerContent: ContentStatus?,
    isPortrait: Boolean,
    playbackState: PlaybackState?,
    onPlayerOverlayStateChangedCallback: State<(MinimizableStateHolder) -> Unit>
) {
    val isChannel = playerContent?.identity.isChannel()
    // Reading value at call time invokes whichever callback is currently stored.
    onPlayerOverlayStateChangedCallback.value.invoke(
        MinimizableStateHolder(
            state = playerMinimizableState,
            playerContent = playerContent,
            canMinimize = !isPortrait || !isChannel,
            showFullScreenButton = isChannel,
            isPaused = playbackState?.paused == true
        )
    )
}
