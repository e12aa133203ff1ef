/*
 * Maps the Chromecast connection state to ad playback states and passes each one to an
 * AdStateCollector bound to the calling scope.
 */
package com.talnemex.common.player

import app.player2.PlayerState
import com.talnemex.common.features.advertisement.AdPlaybackState
import com.talnemex.common.features.advertisement.ObserveAdPlayerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

internal suspend inline fun CoroutineScope.collectAdStates() {
    ChromecastWrapper.connectionState
        .flatMapLatest {
            when (val state = it) {
                is PlayerState.Connected.Playback -> {
                    PlayerController.getPositionFromState(state.playbackState.progress)?.let {
                        // Keep the playback position reported by the connected session
                        PlayerController.lastPositionMs = it
                    }
                    // A playing Cast session reports ads as idle and lets content play.
                    flowOf(AdPlaybackState.Idle(contentPlaybackAllowed = true))
                }
                else -> PlayerController.contentPlaybackEnabled
                    .filter { it }
                    .flatMapLatest { ObserveAdPlayerState.interact() }
            }
        }
        .collect(AdStateCollector(this))
}
