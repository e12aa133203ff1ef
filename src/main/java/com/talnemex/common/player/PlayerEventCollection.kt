/*
 * Passes each player state's playback progress, or null if none, to the content observer.
 */
package com.talnemex.common.player

import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectPlayerEvents() {
    PlayerController.playerStateFlow.collectLatest { state ->
        PlayerController.contentObserver.onPlayerEvent(state.asPlaybackState()?.playback?.progress)
    }
}
