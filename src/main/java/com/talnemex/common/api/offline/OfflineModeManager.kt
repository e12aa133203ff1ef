/*
 * Works out whether the app should count as offline from connection status changes, which are
 * debounced and applied only while the app is in the foreground. A coroutine started when the
 * object is first used collects this derived flow into a state flow that callers can read, observe
 * or suspend on.
 */
package com.talnemex.common.api.offline

import com.talnemex.common.api.ApiClient
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.connectivity.ForegroundTracker
import com.talnemex.utils.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

object OfflineModeManager {
    private const val CONNECTION_STABILIZATION_TIMEOUT_MS = 3_000L

    /**
     * Seeded from the current status so that reads made before the first debounced value still
     * return something meaningful.
     */
    private val offlineStateFlow: MutableStateFlow<Boolean> =
        MutableStateFlow(ConnectionManager.currentStatus().isDisconnected())

    init {
        GlobalScope.launch(Dispatchers.Default) {
            connectionFlow().collect {
                Log.debugFor(this@OfflineModeManager, "setStatus $it")
                offlineStateFlow.value = it
            }
        }
    }

    private fun connectionFlow(): Flow<Boolean> =
        ConnectionManager.stateFlow
            .map { it.isDisconnected() }
            .distinctUntilChanged()
            .onEach {
                Log.debugFor(this@OfflineModeManager, "before debounce offline $it")
                // A reconnect evicts pooled connections at once, before the debounce, so they are
                // not reused.
                if (!it) {
                    ApiClient.evictConnections()
                }
            }
            .combine(ForegroundTracker.foregroundFlow) { isOnline, _ -> isOnline }
            .debounce(CONNECTION_STABILIZATION_TIMEOUT_MS)
            // Only pass changes on while the app is in the foreground
            .filter { ForegroundTracker.isInForeground }

    fun isOffline() = offlineStateFlow.value

    fun offlineStateFlow() = offlineStateFlow.asStateFlow()

    /**
     * Suspends until the offline state differs from [online] and returns that state
     */
    suspend fun waitFor(online: Boolean) =
        offlineStateFlow.first { it != online }
}
