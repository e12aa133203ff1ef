/*
 * Calls a shared callback on every Boolean emission, true or false alike, while the fragment's
 * lifecycle is at least the given state.
 */
package com.talnemex.smartphone.screens.auth.signup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.talnemex.mvvm.base.MvvmBaseFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

internal class FlagCollector(
    private val flow: Flow<Boolean>,
    private val fragment: MvvmBaseFragment,
    private val state: Lifecycle.State,
    private val onLoadingOrAvailabilityOrLoginOrPasswordChanged: () -> Unit,
) {
    suspend fun collectChanges() {
        // Suspends until the flow completes or the caller's coroutine is cancelled.
        flow.flowWithLifecycle(fragment.lifecycle, state)
            .collect {
                onLoadingOrAvailabilityOrLoginOrPasswordChanged()
            }
    }
}
