/*
 * Receives idle flags and disconnects the media service on true or connects it on false.
 */
package com.talnemex.common.player

import com.talnemex.common.player.session.MediaBrowserHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class IdleChangeCollector(
    private val mediaServiceConnection: MediaBrowserHelper,
) : FlowCollector<Boolean> {
    private suspend fun handleIdleChanged(isIdle: Boolean) {
        // The switch to Main suspends emit until the call returns, so the next flag waits until
        // this one has been handled.
        withContext(Dispatchers.Main) {
            if (isIdle) {
                mediaServiceConnection.disconnect()
            } else {
                mediaServiceConnection.connect()
            }
        }
    }

    override suspend fun emit(value: Boolean) {
        handleIdleChanged(value)
    }
}
