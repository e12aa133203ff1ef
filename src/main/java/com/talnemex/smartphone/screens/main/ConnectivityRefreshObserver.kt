/*
 * Refreshes the activity's router whenever connectivity conditions call for it. Offline state,
 * retry availability and player activity are combined. Player activity is read only while
 * navigation is ready and counts as false otherwise. A refresh fires when the app is offline with
 * no active player, or whenever a retry is available.
 */
package com.talnemex.smartphone.screens.main

import com.talnemex.common.api.offline.OfflineModeManager
import com.talnemex.common.context.RetryTaskManager
import com.talnemex.common.player.PlayerController
import com.talnemex.connectivity.ConnectionManager
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onStart

class ConnectivityRefreshObserver(
    private val activity: MainActivity,
) {
    suspend fun run() {
        // When going offline, wait for the first connection event before reporting it.
        val offlineFlow = OfflineModeManager.offlineStateFlow()
            .mapLatest {
                if (it) {
                    // Suspends until the connection manager emits once; mapLatest cancels this
                    // wait if the offline state changes again.
                    ConnectionManager.refreshFlow.first()
                    true
                } else false
            }
            .onStart { emit(OfflineModeManager.isOffline()) }

        val playerOrStreamFlow = activity.navigationReadyOf

        combine(
            offlineFlow,
            RetryTaskManager.observeRetryAvailable(),
            playerOrStreamFlow.flatMapLatest { if (it) PlayerController.observePlayerActive() else flowOf(false) },
            activity.navigationReadyOf
        ) { offline, retryAvailable, playerOrStream, _ ->
            offline && !playerOrStream || retryAvailable
        }
            .filter { it }
            .collect(ConnectivityRefreshCollector(activity))
    }
}
