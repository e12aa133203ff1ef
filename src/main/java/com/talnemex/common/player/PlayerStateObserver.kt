/*
 * Suspends while collecting the coroutine player's state flow into CoroutinePlayerStateCollector.
 */
package com.talnemex.common.player

/**
 * Observes player state changes.
 */
internal object PlayerStateObserver {

    suspend fun observe() {
        PlayerController.coroutinePlayer.playerState.collect(CoroutinePlayerStateCollector)
    }
}
