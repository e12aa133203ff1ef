/*
 * Calls a shared callback on each availability item the flow emits, but only while the fragment's
 * lifecycle is at least the given state.
 */
package com.talnemex.smartphone.screens.auth.signup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.talnemex.common.api.auth.items.UserAvailabilityItem
import com.talnemex.mvvm.base.MvvmBaseFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

internal class AvailabilityCollector(
    private val flow: Flow<UserAvailabilityItem>,
    private val fragment: MvvmBaseFragment,
    private val state: Lifecycle.State,
    private val onLoadingOrAvailabilityOrLoginOrPasswordChanged: () -> Unit,
) {
    suspend fun collectChanges() {
        // Below that state, upstream collection stops, and it restarts when the lifecycle comes
        // back up.
        flow.flowWithLifecycle(fragment.lifecycle, state)
            .collect {
                onLoadingOrAvailabilityOrLoginOrPasswordChanged()
            }
    }
}
