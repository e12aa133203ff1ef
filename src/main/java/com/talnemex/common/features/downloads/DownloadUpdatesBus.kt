package com.talnemex.common.features.downloads

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal object DownloadUpdatesBus {
    /**
     * One buffered signal, the newest kept, so tryEmit reaches subscribers that are busy.
     */
    private val updatesFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val updates: SharedFlow<Unit> get() = updatesFlow.asSharedFlow()

    fun notifyUpdated() {
        updatesFlow.tryEmit(Unit)
    }
}
