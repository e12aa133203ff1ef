/*
 * Signals that watch progress changed, carrying no payload. send emits the signal on the shared
 * flow and also stamps WatchProgressChangedTimeState with the current time, so observers of either
 * object are notified.
 */
package com.talnemex.common.content.watchprogress

import com.talnemex.common.utils.FlowUtils
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object WatchProgressChangedEvent {

    private val event = FlowUtils.eventFlow<Unit>()

    val flow: SharedFlow<Unit>
        get() = event.asSharedFlow()

    fun send() {
        event.tryEmit(Unit)
        WatchProgressChangedTimeState.sendEvent()
    }
}
