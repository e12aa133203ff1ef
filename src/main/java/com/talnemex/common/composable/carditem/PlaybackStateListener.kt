/*
 * Mirrors a PlayerView's playback start and stop callbacks into a Boolean Compose state, true
 * while playing.
 */
package com.talnemex.common.composable.carditem

import androidx.compose.runtime.MutableState
import com.talnemex.common.player.widgets.PlayerView

private class PlaybackStateListener(private val state: MutableState<Boolean>) :
    PlayerView.PlayerListener {
    override fun onPlaybackStarted() {
        state.value = true
    }

    override fun onPlaybackStopped() {
        state.value = false
    }
}
