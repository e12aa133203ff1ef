/*
 * Suspends while ChromecastWrapper's connection state is collected, feeding each value to
 * ChromecastStateCollector.
 */
package com.talnemex.common.player

/**
 * Observes Chromecast state changes.
 */
internal object ChromecastStateObserver {

    suspend fun observe() {
        ChromecastWrapper.connectionState.collect(ChromecastStateCollector)
    }
}
