/*
 * Keeps the wall-clock millisecond time of the latest watch-progress change. It stays at 0 until
 * sendEvent first runs, so observers can compare timestamps.
 */
package com.talnemex.common.content.watchprogress

import com.talnemex.common.utils.FlowUtils
import kotlinx.coroutines.flow.StateFlow

object WatchProgressChangedTimeState {
    private val state = FlowUtils.stateFlow(0L)

    fun observe(): StateFlow<Long> = state

    fun sendEvent() {
        state.value = System.currentTimeMillis()
    }
}
