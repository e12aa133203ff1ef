/*
 * Connection status of a player: either disconnected, or connected and then loading, idle or
 * carrying a playback state.
 */
package app.player2

import com.talnemex.eventbasedplayer.state.PlaybackState

sealed class PlayerState {
    data object Disconnected : PlayerState()
    sealed class Connected : PlayerState() {
        data class Playback(val playbackState: PlaybackState) : Connected()
        data object Loading : Connected()
        data object Idle : Connected()
    }
}
