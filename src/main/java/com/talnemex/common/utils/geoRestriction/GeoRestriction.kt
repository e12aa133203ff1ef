/*
 * Publishes a process-wide geo-availability state as a StateFlow that stays null until the first
 * combined emission. On first access the object starts an IO coroutine that recomputes the state
 * whenever the subscriber count, the debounced connection state or the account changes, and emits
 * the result into the shared flow.
 */
package com.talnemex.common.utils.geoRestriction

import com.talnemex.common.api.AvailabilityManager
import com.talnemex.common.api.UserInfo
import com.talnemex.connectivity.ConnectionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

object GeoRestriction {

    sealed class State
    data object Success : State()
    data object Failure : State()

    private val mutableState = MutableStateFlow<State?>(null)

    val state = mutableState.asStateFlow()

    init {
        /**
         * The scope is not stored anywhere, so nothing here can cancel it and the collection lasts
         * for the life of the process.
         */
        CoroutineScope(Dispatchers.IO).launch {
            combine(
                mutableState.subscriptionCount,
                ConnectionManager.stateFlow.debounce(300),
                UserInfo.accountFlow
            ) { counter, isConnectedData, _ ->
                // Availability is only checked while the state has subscribers
                val state: State = if (counter <= 0) {
                    Success
                } else {
                    if (!isConnectedData.isDisconnected()) {
                        Success
                    }
                    if (AvailabilityManager.check()) Success else Failure
                }
                mutableState.emit(state)
            }.collectLatest { }
        }
    }
}
