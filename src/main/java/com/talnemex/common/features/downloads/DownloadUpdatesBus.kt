package com.talnemex.common.features.downloads

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal object DownloadUpdatesBus {
    /**
     * With no buffer, tryEmit fails while subscribers are suspended, so updates may be dropped.
     */
    private val updatesFlow = MutableSharedFlow<Unit>()
    val updates: SharedFlow<Unit> get() = updatesFlow.asSharedFlow()

    fun notifyUpdated() {
        updatesFlow.tryEmit(Unit)
    }
}
