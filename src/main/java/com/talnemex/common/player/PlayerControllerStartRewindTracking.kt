/*
 * Connects the shared rewind controller to this player's pause, play and seek calls and to its
 * state and media-source streams.
 */
package com.talnemex.common.player

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import app.player.PlayerControls

internal class PlayerControllerStartRewindTracking(private val player: PlayerControls) {
    suspend fun run() {
        PlayerController.rewindController.bindToPlayer(
            pause = CallPause(player),
            play = CallPlay(player),
            seekTo = CallSeekTo(player),
            state = player.state as? Flow<PlayerState>
                ?: emptyFlow(),
            mediaSourceFlow = player.mediaSource as? Flow<PlayerMediaSource>
                ?: emptyFlow()
        )
    }
}
