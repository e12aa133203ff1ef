package com.talnemex.common.player

import com.talnemex.connectivity.ConnectionManager

/**
 * Observes connectivity status changes and tells the Chromecast session
 * whether the device is on Wi-Fi.
 */
internal object ConnectionStatusObserver {

    suspend fun observe() {
        // Collects for as long as the calling coroutine runs.
        ConnectionManager.stateFlow.collect(ConnectionStatusCollector)
    }
}
