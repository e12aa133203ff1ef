/*
 * Holds the app-wide connection status as a StateFlow that is collected eagerly in GlobalScope
 * from ConnectionStateProvider and seeded with a synchronous read, so its value is usable from
 * first access. Callers can read it, suspend until any non-DISCONNECTED status arrives (which
 * returns at once if already online), or fire refresh signals.
 */
package com.talnemex.connectivity

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn

object ConnectionManager {
    val stateFlow: StateFlow<ConnectionStatus> =
        ConnectionStateProvider.stateFlow()
            .stateIn(GlobalScope, SharingStarted.Eagerly, ConnectionStateProvider.getConnectionStatus())

    private val refreshSignal = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    val refreshFlow: Flow<Unit> = refreshSignal

    @JvmStatic
    fun currentStatus() = stateFlow.value

    // true while the current status is anything but DISCONNECTED
    @JvmStatic
    fun isOnline(): Boolean = !stateFlow.value.isDisconnected()

    fun refresh() {
        // Never suspends. A slow collector keeps only the latest pending signal, and with no
        // collectors the signal is dropped.
        refreshSignal.tryEmit(Unit)
    }

    suspend fun waitUntilOnline(): ConnectionStatus = stateFlow.first { !it.isDisconnected() }
}
